/*
 * Drives the game's menu and result screens as one state machine keyed by the state byte. onKey
 * moves the shared selectedIndex cursor and switches states, and paint draws whatever the current
 * state shows. setState changes state. It first clears the cursor and the cached images through
 * resetImages, then loads the images that the new state's paint uses. loadScreen allocates the
 * digit buffer that drawNumber fills, so it must run before any score is drawn. The static helpers
 * drawSoftKeys and drawTriangle load their own images on first use.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {

	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only instance.
	 */
	private static GameScreen2 instance;

	/**
	 * Icon drawn beside the HP bar in state 1; only setState(1) loads it, and resetImages does not
	 * clear it.
	 */
	private Image lifeImage;

	String[] hintLines = { " ", " " };
	/**
	 * Lines painted in state 12, one every 25 pixels starting at y=70.
	 */
	String[] uploadLines = { " ", " " };

	/**
	 * Set when a locked level is confirmed in state 5, which shows the not-open message; countdown
	 * then counts key events and clears the flag once it drops below zero.
	 */
	private boolean notOpen;
	private int countdown;

	/**
	 * Monospace small font; wrapText takes from it the starting offset and the width of the few
	 * narrow symbols.
	 */
	public static Font font = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Highest 0-based level index that state 5 lets the player start; indexes above it are drawn
	 * locked.
	 */
	public static int maxUnlocked;

	/**
	 * Shown in states 1, 3 and 4 and zeroed by loadScreen; states 3 and 4 pass this value to
	 * ScoreUploader.
	 */
	public int totalScore;

	public int killCount;

	/**
	 * Scratch buffer for drawNumber, allocated by loadScreen with room for seven digits.
	 */
	private int[] digits;

	/**
	 * The static helper images are cached across calls, but resetImages nulls them too, so each is
	 * reloaded on first use after every state change.
	 */
	private static Image triangleImage;

	private static Image confirmImage;

	private static Image backImage;

	private Image bgImage;

	private Image bigNumImage;

	private Image smallNumImage;

	private Image statusImage;

	private Image battleImage;

	private Image totalImage;

	private static Image menuImage;

	private Image menu1Image;

	private Image menu2Image;

	private Image frame1Image;

	private Image frame2Image;

	private Image digitImage;

	/**
	 * Cursor shared by the menu states; it is static and reset to 0 by every setState through
	 * resetImages.
	 */
	public static int selectedIndex;

	/**
	 * Current screen; paint and onKey both switch on it, and a state with no case does nothing in
	 * either.
	 */
	private byte state;

	public static GameScreen2 getInstance() {
		if (instance == null) {
			instance = new GameScreen2();
		}
		return instance;
	}

	private GameScreen2() {

	}

	/**
	 * Applies one key event to the current state. keyState is a bit mask: 0x1 and 0x4 step the
	 * cursor back and forward, 0x10 and 0x40 are used in states 5 and 7, 0x100 and 0x400 confirm,
	 * and 0x800 goes back. State 1 has an empty case.
	 */
	public final void onKey(int keyState) {
		switch (state) {
		case 1:
			break;
		case 2:
			// The three entries wrap around: stepping back from 0 lands on 2, and stepping forward
			// from 2 lands on 0.
			if ((keyState & 1) != 0) {
				selectedIndex--;
			} else if ((keyState & 4) != 0) {
				selectedIndex++;
			}
			if (selectedIndex < 0) {
				selectedIndex = 2;
			} else if (selectedIndex > 2) {
				selectedIndex = 0;
			}
			if ((keyState & 0x100) != 0 || (keyState & 0x400) != 0) {
				// Each setState below also resets selectedIndex to 0, so the next visit to this
				// menu starts on the first entry.
				switch (selectedIndex) {
				case 0:
					setState(1);
					MusicCache.getInstance().setMode(1);
					return;
				case 1:
					CreditsRoller.getInstance().prepare();
					setState(8);
					return;
				case 2:
					setState(9);
					break;
				}
				return;
			}
			if ((keyState & 0x800) != 0) {
				setState(1);
				MusicCache.getInstance().setMode(1);
				return;
			}
			break;
		case 3:
		case 4:
			// The upload runs on its own thread and the screen moves to state 12 at once; there is
			// no return here, so if 0x800 is set in the same event the state ends at 5.
			if ((keyState & 0x400) != 0) {
				ScoreUploader scoreUploader = new ScoreUploader(this, totalScore);
				new Thread(scoreUploader).start();
				setState(12);
			}
			if ((keyState & 0x800) != 0) {
				setState(5);
				return;
			}
			break;
		case 5:
			// countdown only advances on key events in this state; after a locked pick sets it to
			// 10, the eleventh event after that pick clears notOpen.
			countdown--;
			if (countdown < 0) {
				notOpen = false;
			}
			if ((keyState & 1) != 0) {
				selectedIndex--;
			} else if ((keyState & 4) != 0) {
				selectedIndex++;
			} else if ((keyState & 0x10) != 0) {
				selectedIndex -= 4;
			} else if ((keyState & 0x40) != 0) {
				selectedIndex += 4;
			}
			if (selectedIndex < 0) {
				selectedIndex = 19;
			} else if (selectedIndex > 19) {
				selectedIndex = 0;
			}
			if ((keyState & 0x100) != 0 || (keyState & 0x400) != 0) {
				// Indexes are 0-based and setLevel receives the index plus one, so index 0 starts
				// level 1.
				if (selectedIndex <= maxUnlocked) {
					MusicCache.getInstance().setLevel(selectedIndex + 1);
					GameMain.getInstance().changeScreen(8, 5);
					notOpen = false;
				} else {
					notOpen = true;
					countdown = 10;
				}
			}
			if ((keyState & 0x800) != 0) {
				GameMain.getInstance().changeScreen(8, 4);
			}
			break;
		case 7:
			if ((keyState & 0x10) != 0) {
				SoundPlayer.play("/sound/2.mid", -1);
			} else if ((keyState & 0x40) != 0) {
				SoundPlayer.stop();
			}
			if ((keyState & 0x800) != 0) {
				setState(2);
				return;
			}
			break;
		case 8:
			if ((keyState & 1) != 0) {
				// top and bottom move together, so the visible window keeps its size; it stops at
				// the first line and stops again when bottom reaches the last line.
				if (CreditsRoller.getInstance().top > 0) {
					CreditsRoller.getInstance().top--;
					CreditsRoller.getInstance().bottom--;
				}
			} else if ((keyState & 4) != 0) {
				if (CreditsRoller.getInstance().bottom < CreditsRoller.getInstance().lines.length - 1) {
					CreditsRoller.getInstance().top++;
					CreditsRoller.getInstance().bottom++;
				}
			}
			if ((keyState & 0x800) != 0) {
				setState(2);
				CreditsRoller.getInstance().release();
			}
			break;
		case 9:
			// Confirming moves to state 6, which has no case in paint or onKey here.
			if ((keyState & 0x400) != 0) {
				setState(6);
				MusicCache.getInstance().setMode(6);
			}
			if ((keyState & 0x800) != 0) {
				setState(2);
				return;
			}
			break;
		case 12:
			// Only 0x400 leaves the upload result screen, and it returns to level select.
			if ((keyState & 0x400) != 0) {
				setState(5);
			}
		}
	}

	/**
	 * Draws the current state. The clip is reset to the full screen first because the helpers
	 * leave narrow clips behind after cutting sprites out of strips.
	 */
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		switch (state) {
		case 1:
			g.drawImage(menuImage, 10, GameMain.screenHeight - 10,
					Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(battleImage, 10, 10, Graphics.LEFT | Graphics.TOP);
			g.drawImage(statusImage, 35, 40, Graphics.LEFT | Graphics.TOP);// 状态
			g.drawImage(totalImage, GameMain.screenWidth - 40, 20, Graphics.RIGHT
					| Graphics.TOP);
			drawNumber(g, totalScore, GameMain.screenWidth - 40, 20);
			drawNumber(g, killCount, GameMain.screenWidth - 40, 35);// 显示成绩

			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.drawImage(lifeImage, 2, 58, 0);
			g.setColor(255, 0, 0);
			// The bar is hp*10 pixels wide inside a 30-pixel outline, so hp 3 fills it and hp 2
			// draws 20 pixels.
			g.fillRect(30, 62, Actor.hp * 10, 3);
			g.setColor(0x000000);
			g.drawRect(30, 62, 30, 3);
			return;
		case 2:
			Graphics gr = g;

			// menu1Image holds the three entries stacked vertically. Each row clips to one third
			// of the image's height and shifts the image up by row thirds, so the row-th strip
			// lands in the clip. For row 1 the image top is 47 + frameHeight + 3 - menuHeight/3,
			// which shows the second strip.
			for (int row = 0; row < 3; row++) {
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.drawImage(frame1Image, 50, 40 + (row * (frame1Image
						.getHeight() + 3)), Graphics.LEFT | Graphics.TOP);
				gr.setClip(75, 47 + (row * (frame1Image.getHeight() + 3)),
						menu1Image.getWidth(), menu1Image
								.getHeight() / 3);
				gr
						.drawImage(
								menu1Image,
								75,
								47
										+ (row * (frame1Image.getHeight()
												- (menu1Image.getHeight() / 3) + 3)),
								Graphics.LEFT | Graphics.TOP);
			}
			// The selected row is then drawn again over the plain one, using frame2Image and the
			// matching strip of menu2Image.
			gr.drawImage(frame2Image, 50, 40 + (selectedIndex * (frame2Image
					.getHeight() + 3)),
					Graphics.LEFT | Graphics.TOP);
			gr.setClip(75, 47 + (selectedIndex * (frame2Image.getHeight() + 3)),
					menu2Image.getWidth(), menu2Image.getHeight() / 3);
			gr.drawImage(menu2Image, 75, 47 + (selectedIndex * (frame2Image
					.getHeight() - (menu2Image.getHeight() / 3) + 3)),
					Graphics.LEFT | Graphics.TOP);
			break;
		case 3:
		case 4:
			gr = g;
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			gr.setColor(0xa0a000);
			gr.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			// States 3 and 4 differ only in the heading text.
			switch (state) {
			case 3:
				gr.setColor(0xdddd00);
				gr.drawString("胜利！", GameMain.screenWidth >> 1, 20, Graphics.TOP
						| Graphics.HCENTER);
				gr.setColor(0xdddd00);
				gr.drawString("战斗所得总分:", 20, 60, Graphics.LEFT
						| Graphics.TOP);
				drawNumber(gr, totalScore, 100, 90);
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.setColor(0xdddd00);
				gr.drawString("击败敌人数量:", 20, 120, Graphics.LEFT
						| Graphics.TOP);
				gr.drawString("是否上传积分？", 20, 220, Graphics.LEFT
						| Graphics.TOP);
				drawNumber(gr, killCount, 100, 150);
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.setColor(0xdddd00);
				gr.drawString("是", 0, GameMain.screenHeight - 28, 0);
				gr.drawString("否", GameMain.screenWidth - 23, GameMain.screenHeight - 28, 0);
				break;
			case 4:
				gr.setColor(0xdddd00);
				gr.drawString("失败！", GameMain.screenWidth >> 1, 20, Graphics.TOP
						| Graphics.HCENTER);
				gr.setColor(0xdddd00);
				gr.drawString("战斗所得总分:", 20, 60, Graphics.LEFT
						| Graphics.TOP);
				drawNumber(gr, totalScore, 100, 90);
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.setColor(0xdddd00);
				gr.drawString("击败敌人数量:", 20, 120, Graphics.LEFT
						| Graphics.TOP);
				gr.drawString("是否上传积分？", 20, 220, Graphics.LEFT
						| Graphics.TOP);
				drawNumber(gr, killCount, 100, 150);
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.setColor(0xdddd00);
				gr.drawString("是", 0, GameMain.screenHeight - 28, 0);
				gr.drawString("否", GameMain.screenWidth - 23, GameMain.screenHeight - 28, 0);
				break;
			}
			break;
		case 5:
			gr = g;
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			gr.drawImage(bgImage, 0, 0, 0);
			// Four levels make a page. For example, selectedIndex 6 gives page 1, the slots show
			// indexes 4 to 7, and the highlight goes on slot 6 % 4 = 2.
			int pageIndex = selectedIndex / 4;
			for (int slot = 0; slot < 4; slot++) {
				// Style 0 draws an unlocked entry and style 1 a locked one.
				if ((pageIndex << 2) + slot <= maxUnlocked) {
					if ((pageIndex << 2) + slot < 10) {
						drawItem(gr, slot, (pageIndex << 2) + slot, 0);
					} else {
						drawItem(gr, slot, (pageIndex << 2) + slot, 0);
					}
				} else {
					drawItem(gr, slot, (pageIndex << 2) + slot, 1);
				}
			}
			// The selected entry is drawn once more on top, in style 2, after the page loop.
			drawItem(gr, selectedIndex % 4, selectedIndex, 2);
			if (notOpen) {
				g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				gr.setColor(0xdddd00);
				gr.drawString("未开启", GameMain.screenWidth >> 1, GameMain.screenHeight - 10,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
			drawSoftKeys(g, 1, 0);
			break;
		case 7:
			gr = g;
			g.setColor(0);
			gr.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			gr.setColor(0xdddd00);
			gr.drawString("音乐开关:", GameMain.screenWidth >> 1, 100, Graphics.TOP
					| Graphics.HCENTER);
			if (SoundPlayer.isPlaying()) {
				gr.drawString("开", GameMain.screenWidth >> 1, 140, Graphics.TOP
						| Graphics.HCENTER);
			} else {
				gr.drawString("关", GameMain.screenWidth >> 1, 140, Graphics.TOP
						| Graphics.HCENTER);
			}
			// The arrows sit 80 pixels apart around the on/off word.
			drawTriangle(gr, GameMain.screenWidth >> 1, 140, 80);
			drawSoftKeys(gr, -1, 0);
			break;
		case 8:
			g.setColor(0);
			g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			CreditsRoller.getInstance().draw(g);
			break;
		case 9:
			gr = g;
			g.setColor(0);
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			gr.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			gr.setColor(0xffff00);
			gr.drawString("确定退出?", GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, Graphics.TOP
					| Graphics.HCENTER);
			drawSoftKeys(gr, 1, 0);
			break;
		case 12:
			gr = g;
			gr.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.setColor(0xa0a000);
			gr.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.setColor(0xdddd00);
			gr.drawString("积分上传", GameMain.screenWidth >> 1, 20, Graphics.HCENTER
					| Graphics.TOP);
			if (uploadLines != null) {
				for (int line = 0; line < uploadLines.length; line++) {
					gr.drawString(uploadLines[line], 20, 70 + (line * 25),
							Graphics.TOP | Graphics.LEFT);
				}
			}
			drawSoftKeys(g, 1, -1);
			break;
		}
	}

	/**
	 * Splits text into lines no wider than maxWidth. Most characters count as a fixed 19 pixels,
	 * the four symbols * # ( ) count as the font's width of 'a', and '@' counts as zero. A newline
	 * is appended so the last line is always flushed; an explicit newline forces a break and is
	 * dropped.
	 */
	public static String[] wrapText(String text, int maxWidth) {
		// textWidth starts one font character width below zero, which gives the first line extra
		// room; later lines restart at 0.
		int startIndex = 0, charWidth = 0, textWidth = -font
				.charWidth('陶');
		Vector lines = new Vector();
		String txt = (new StringBuffer()).append(text).append('\n').toString();
		for (int i = 0; i < txt.length(); i++) {
			if (txt.charAt(i) == '*' || txt.charAt(i) == '#'
					|| txt.charAt(i) == '(' || txt.charAt(i) == ')') {
				charWidth = font.charWidth('a');
			} else {
				charWidth = 19;
			}
			if (txt.charAt(i) == '@') {
				charWidth = 0;
			}
			textWidth += charWidth;
			// On a break the line ends before the current character, which starts the next line,
			// and textWidth resets to 0 without counting that character. With maxWidth 60, a later
			// line holds three ordinary characters: the width runs 19, 38, 57, then reaches 76 and
			// breaks before the fourth.
			if (textWidth >= maxWidth || txt.charAt(i) == '\n') {
				// An '@' just before the break is cut from the end of this line and kept at the
				// start of the next one.
				if (i > 0 && txt.charAt(i - 1) == '@') {
					lines.addElement(txt.substring(startIndex, i - 1));
					startIndex = i - 1;
					if (txt.charAt(i) == '\n') {
						startIndex++;
					}
				} else {
					lines.addElement(txt.substring(startIndex, i));
					startIndex = i;
					if (txt.charAt(i) == '\n') {
						startIndex++;
					}
				}
				textWidth = 0;
			}
		}
		String result[] = new String[lines.size()];
		for (int k = 0; k < lines.size(); k++) {
			result[k] = (String) lines.elementAt(k);
		}
		return result;
	}

	/**
	 * Switches state, clears the cursor and every cached image, then loads the images the new
	 * state draws. If a load throws, the stack trace is printed and the images after it stay null.
	 * States 7, 8, 9 and 12 load nothing here.
	 */
	public final void setState(int state) {
		this.state = (byte) state;
		resetImages();
		switch (this.state) {
		case 1:
			try {
				// State 1 reloads menuImage itself because resetImages has just nulled it, and the
				// HUD draws it.
				menuImage = Image.createImage("/UI/caidan.png");
				this.statusImage = Image.createImage("/UI/zhuangtai.png");
				this.battleImage = Image.createImage("/UI/zhan.png");
				this.totalImage = Image.createImage("/UI/total.png");
				this.digitImage = Image.createImage("/UI/suzi.png");
				lifeImage = Image.createImage("/life.png");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			return;
		case 2:
			try {
				this.menu1Image = Image.createImage("/UI/menu1.png");
				this.menu2Image = Image.createImage("/UI/menu2.png");
				this.frame1Image = Image.createImage("/UI/kuang1.png");
				this.frame2Image = Image.createImage("/UI/kuang2.png");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			return;
		case 3:
		case 4:
			try {
				// Only the digit strip is needed; the result screens draw their text with
				// drawString.
				this.digitImage = Image.createImage("/UI/suzi.png");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			return;
		case 5:
			try {
				this.bgImage = Image.createImage("/UI/gk_BG.png");
				this.bigNumImage = Image.createImage("/UI/gk_Big.png");
				this.smallNumImage = Image.createImage("/UI/gk_Small.png");
				this.frame1Image = Image.createImage("/UI/kuang1.png");
				this.frame2Image = Image.createImage("/UI/kuang2.png");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Draws two halves of one image spacing pixels apart around x: the left half with its left
	 * edge at x - spacing/2, and the right half ending at x + spacing/2. A call that finds the
	 * image missing only loads it and draws nothing, so after each setState the arrows appear from
	 * the second paint on.
	 */
	public static void drawTriangle(Graphics g, int x, int y, int spacing) {
		if (triangleImage == null) {
			try {
				triangleImage = Image.createImage("/UI/sanjiao1.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		} else {
			g.setClip(x - (spacing / 2), y, triangleImage.getWidth() / 2, triangleImage.getHeight());
			g.drawImage(triangleImage, x - (spacing / 2), y, 0);
			g.setClip(x + (spacing / 2), y, triangleImage.getWidth() / 2, triangleImage.getHeight());
			g.drawImage(triangleImage, x + (spacing / 2) - (triangleImage.getWidth()/2), y, 0);
		}
	}

	/**
	 * Draws the level-select entry in row (0-3 on the page) for 0-based index level. bigNumImage
	 * is cut into quarters: the tens digit, 0 or 1, picks the half, and style 2 moves one more
	 * quarter. smallNumImage is two columns of ten digit cells: the units digit picks the cell,
	 * and style 2 shows the right column. For example, level 13 shifts bigNumImage up by half its
	 * height and smallNumImage up by 3/10 of its height.
	 */
	private void drawItem(Graphics g, int row, int level, int style) {						// 绘制关卡选项
		switch (style) {
		// Style 0 uses frame1Image, style 1 uses frame2Image, and style 2 uses frame1Image again
		// with the shifted digit cells.
		case 0:
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.drawImage(frame1Image, GameMain.screenWidth >> 1, 100 + (row * (frame1Image.getHeight() + 5)), Graphics.HCENTER
					| Graphics.TOP);
			g.setClip(55, 106 + (row * (frame1Image.getHeight() + 5)), bigNumImage.getWidth(),
					bigNumImage.getHeight() / 4);
			g.drawImage(bigNumImage, 55, 106 + (row * (frame1Image.getHeight() + 5))
					- ((level / 10) * bigNumImage.getHeight() / 2), 0);
			g.setClip(130, 106 + (row * (frame1Image.getHeight() + 5)), smallNumImage.getWidth() / 2, smallNumImage
					.getHeight() / 10);
			g.drawImage(smallNumImage, 130, 106 + (row * (frame1Image.getHeight() + 5))
					- ((level % 10) * smallNumImage.getHeight() / 10), 0);
			break;
		case 1:
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.drawImage(frame2Image, GameMain.screenWidth >> 1, 100 + (row * (frame1Image.getHeight() + 5)), Graphics.HCENTER
					| Graphics.TOP);
			g.setClip(55, 106 + (row * (frame1Image.getHeight() + 5)), bigNumImage.getWidth(),
					bigNumImage.getHeight() / 4);
			g.drawImage(bigNumImage, 55, 106 + (row * (frame1Image.getHeight() + 5))
					- ((level / 10) * bigNumImage.getHeight() / 2), 0);
			g.setClip(130, 106 + (row * (frame1Image.getHeight() + 5)), smallNumImage.getWidth() / 2, smallNumImage
					.getHeight() / 10);
			g.drawImage(smallNumImage, 130, 106 + (row * (frame1Image.getHeight() + 5))
					- ((level % 10) * smallNumImage.getHeight() / 10), 0);
			break;
		case 2:
			g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
			g.drawImage(frame1Image, GameMain.screenWidth >> 1, 100 + (row * (frame2Image.getHeight() + 5)), Graphics.HCENTER
					| Graphics.TOP);
			g.setClip(55, 106 + (row * (frame2Image.getHeight() + 5)), bigNumImage.getWidth(),
					bigNumImage.getHeight() / 4);
			g.drawImage(bigNumImage, 55, 106 + (row * (frame1Image.getHeight() + 5)) - bigNumImage.getHeight() / 4 - ((level / 10)
					* bigNumImage.getHeight() / 2), 0);
			g.setClip(130, 106 + (row * (frame1Image.getHeight() + 5)), smallNumImage.getWidth() / 2, smallNumImage
					.getHeight() / 10);
			g.drawImage(smallNumImage, 130 - smallNumImage.getWidth() / 2, 106 + (row * (frame1Image.getHeight() + 5))
					- ((level % 10) * smallNumImage.getHeight() / 10), 0);
			break;
		}
	}

	/**
	 * Draws value from left, top. Needs digits allocated (done in loadScreen) and
	 * digitImage loaded, which setState does only for states 1, 3 and 4.
	 */
	private void drawNumber(Graphics g, int value, int left, int top) {					// 绘制数字
		// digitImage is a strip of ten equal glyphs for 0 to 9 from left to right; zero is drawn
		// directly because the loop below would store no digits for it.
		int digitCount = 0;
		int digitWidth, digitHeight;
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		digitWidth = digitImage.getWidth() / 10;
		digitHeight = digitImage.getHeight();
		if (value == 0) {
			g.setClip(left, top, digitWidth, digitHeight);
			g.drawImage(digitImage, left, top, 0);
			return;
		}
		// Digits are stored least significant first and drawn from the last one stored: 305 gives
		// {5,0,3} and draws 3, 0, 5 from left to right. A negative value draws nothing.
		for (int rest = value; rest > 0; digitCount++) {
			digits[digitCount] = rest % 10;
			rest /= 10;
		}
		for (int pos = 0, k = digitCount; k > 0; pos++, k--) {
			g.setClip(digitWidth * pos + left, top, digitWidth, digitHeight);
			// Shifting the strip left by digit*digitWidth puts that glyph inside the one-glyph
			// clip.
			g.drawImage(digitImage, digitWidth * pos + left - (digits[k - 1] * digitWidth), top, 0);
		}
	}

	/**
	 * Label codes are 0 for the back image, 1 for the confirm image and 2 for the menu image; any
	 * other code, such as -1, leaves that side blank. Each image is loaded on first use and kept
	 * in its static field until resetImages clears it.
	 */
	public static void drawSoftKeys(Graphics g, int leftLabel, int rightLabel) {			//绘制软按键标签
		g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		switch (leftLabel) {
		case 0:
			if (backImage == null) {
				try {
					backImage = Image.createImage("/UI/fanhui.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(backImage, 10, GameMain.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
			break;
		case 1:
			if (confirmImage == null) {
				try {
					confirmImage = Image.createImage("/UI/queding.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(confirmImage, 10, GameMain.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
			break;
		case 2:
			if (menuImage == null) {
				try {
					menuImage = Image.createImage("/UI/caidan.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(menuImage, 10, GameMain.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
			break;
		}
		switch (rightLabel) {
		case 0:
			if (backImage == null) {
				try {
					backImage = Image.createImage("/UI/fanhui.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(backImage, GameMain.screenWidth - 10, GameMain.screenHeight - 10, Graphics.RIGHT | Graphics.BOTTOM);
			return;
		case 1:
			if (confirmImage == null) {
				try {
					confirmImage = Image.createImage("/UI/queding.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(confirmImage, GameMain.screenWidth - 10, GameMain.screenHeight - 10, Graphics.RIGHT
					| Graphics.BOTTOM);
			return;
		case 2:
			if (menuImage == null) {
				try {
					menuImage = Image.createImage("/UI/caidan.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.drawImage(menuImage, GameMain.screenWidth - 10, GameMain.screenHeight - 10, Graphics.RIGHT
					| Graphics.BOTTOM);
			break;
		}
	}

	/**
	 * Enters level select, allocates the seven-digit buffer that drawNumber needs, zeroes score
	 * and kills, then blocks the calling thread for 700 ms while the loading message is set.
	 */
	public final void loadScreen(LoadingScreen loadingScreen) {
		loadingScreen.message = "加载界面...";
		getInstance().setState(5);
		this.digits = new int[7];
		this.totalScore = 0;
		this.killCount = 0;
		try {
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls every cached image except lifeImage, including the static helper caches, and resets
	 * the cursor. setState calls it before loading, so no images are kept from the previous state.
	 */
	public final void resetImages() {
		selectedIndex = 0;
		menuImage = null;
		statusImage = null;
		battleImage = null;
		totalImage = null;
		menu1Image = null;
		menu2Image = null;
		frame1Image = null;
		frame2Image = null;
		digitImage = null;
		bgImage = null;
		bigNumImage = null;
		smallNumImage = null;
		confirmImage = null;
		backImage = null;
		triangleImage = null;
	}

}
