/*
 * Runs the start menu as a state machine: the value of state decides both how onKey reacts to a
 * key bitmask and what paint draws. loadImages fills the images and moves the menu from state 0 to
 * 1. In state 1, menuIndex picks an entry and bit 0x100 or 0x400 acts on it, either entering
 * another state, opening a web page, switching screens through GameMain.changeScreen, or entering
 * the online platform. releaseImages drops the images and the singleton, and getInstance then
 * builds a fresh menu.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 主平台菜单 */
public final class StartMenu {
    
    private Image menuImage;
    private Image startImage;
    private Image image;
    private Image exitImage;
    /**
     * Wraps within 0..8, and key movement skips 2 and 4: moving down from 1 gives 2, which becomes
     * 3, and moving up from 5 gives 4, which also becomes 3.
     */
    private int menuIndex;
    /**
     * 0 makes both onKey and paint do nothing; loadImages and setState move it to 1.
     */
    private int state;

    private static StartMenu instance;

    /**
     * Set by the 0x400 bit in state 8 and never cleared in this class.
     */
    static boolean exitRequested;

    private StartMenu() {
    }

    public static StartMenu getInstance() {
        if (instance == null) {
            instance = new StartMenu();
        }
        return instance;
    }

    /**
     * key is a bitmask, so several bits may be set at once; in state 1 movement is applied before
     * the action check, so a key carrying both kinds of bit acts on the new index.
     */
    public final void onKey(int key) {
    	switch (state) {
        case 0:
            break;
        case 1:
            if ((key & 0x10) != 0) {
                menuIndex--;
                if (menuIndex == 4) {
                    menuIndex = 3;
                }
                if (menuIndex == 2) {
                	 menuIndex = 1;
                }
            } else if ((key & 0x40) != 0) {
                menuIndex++;
                if (menuIndex == 4) {
                    menuIndex = 5;
                }
                if (menuIndex == 2) {
                	 menuIndex = 3;
                }
            }

            // Wrap-around: 9 becomes 0 and -1 becomes 8.
            if (menuIndex > 8) {
                menuIndex = 0;
            } else if (menuIndex < 0) {
                menuIndex = 8;
            }

            if ((key & 0x100) != 0 || (key & 0x400) != 0) {
                switch (menuIndex) {
                // Copies the channel's unlock limit if a channel exists, then switches screens;
                // state 0 makes this menu ignore any further keys.
                case 0:
	                ChannelInfo channel;
	                if ((channel = ChannelProvider.getChannel()) != null) {
	                    GameScreen2.maxUnlocked = channel.maxUnlocked;
	                }
	                GameMain.getInstance().changeScreen(4, 8);
	                state = 0;
	                break;
            	// The MIDlet is destroyed even when the page request fails.
            	case 1:
            		try {
            			MainMIDlet.instance.platformRequest(
            				"http://wap.portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");
            		} catch (ConnectionNotFoundException e) {
            			e.printStackTrace();
            		}
            		MainMIDlet.instance.notifyDestroyed();
            		break;
            	case 2:
            		state = 4;
            		break;
                case 3:
                    state = 5;
                    CreditsRoller.getInstance().prepare();
                    break;
                // Wraps the text at width 160 and shows lines top..bottom; for example, a
                // 320-pixel screen with 16-pixel lines gives 20 - 7 = 13, which is cut to
                // lines.length - 1 if the text has fewer lines.
                case 5:
                    state = 3;
                    CreditsRoller cs = CreditsRoller.getInstance();
                    cs.lines = GameScreen2
                            .wrapText(
                                    "示例开发商为《坦克突击战（经典版）》游戏的软件著作权人。示例开发商授权示例运营商在中国大陆从事本游戏的商业运营。示例运营商同时负责处理本游戏运营的相关客户服务及技术支持。客服电话：000-00000000。客服信箱：service@support.example",
                                    160);
                    cs.top = 0;
                    cs.bottom = GameMain.screenHeight / GameScreen2.font.getHeight() - 7;
                    if (cs.bottom > cs.lines.length - 1) {
                        cs.bottom = cs.lines.length - 1;
                    }
                    break;
                // The image is loaded once and kept until state 8 is left with 0x800, which drops
                // it so it is reloaded on the next visit.
                case 8:
                    try {
                        if (exitImage == null) {
	                        exitImage = Image.createImage("/logo/exit.png");
                        }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                state=8;
                 break;
                case 6:
                	// When GameCanvas.onlineConfirmed is false, the confirmation in state 12 is
                	// shown instead of acting at once.
                	if (GameCanvas.onlineConfirmed) {
                		GameMain2.showRecommend(MainMIDlet.instance);
                	}else{
                		state = 12;
                	}
                	break;
                // When offline, GameMain2 is created before entering the platform; without
                // confirmation the prompt in state 12 is shown first.
                case 7:     
                	if (GameCanvas.onlineConfirmed) {
                		if(NetworkCheck.isOnline()==false){
            				GameMain2.create();
            			}
            			GameMain2.enterPlatform(MainMIDlet.instance, new StartLevelListener(this));
                	}else{
                		state = 12;
                	}
                }
            }

            break;
        // Every key goes to the CreditsRoller, including the bits used elsewhere to leave a state.
        case 3:
            CreditsRoller.getInstance().onAction(key);
            break;
        case 4:
            // Bit 0x10 starts the looping track and 0x40 stops it; paint shows the result through
            // SoundPlayer.isPlaying().
            if ((key & 0x10) != 0) {
                SoundPlayer.play("/sound/2.mid", -1);
            } else if ((key & 0x40) != 0) {
                SoundPlayer.stop();
            }
            if ((key & 0x800) != 0) {
                state = 1;
                return;
            }
         break;    
        case 5:
        	CreditsRoller cr = CreditsRoller.getInstance();
        	// Bits 1 and 4 slide the top..bottom window by one line, so its height stays fixed and
        	// it stays within 0..lines.length - 1.
        	if ((key & 1) != 0) {
	            if (cr.top > 0) {
	                cr.top--;
	                cr.bottom--;
	            }
	        } else if ((key & 4) != 0) {
	            if (cr.bottom < cr.lines.length - 1) {
	                cr.top++;
	                cr.bottom++;
	            }
	        }
	        // Goes through getInstance(), so this affects the current singleton, which is normally
	        // this object.
	        if ((key & 0x800) != 0) {
	            getInstance().state = 1;
	            cr.release();
	        }
         break;
         
        case 8:
        	 if ((key & 0x400) != 0) {
                 exitRequested = true;
             }
        	 if ((key & 0x800) != 0) {
        		 state = 1;
        		 exitImage=null;
        		 return;
             }
        	 break;
        case 9:
        	// Either bit destroys the MIDlet; 0x400 first tries to open a page and ignores any
        	// failure.
        	if ((key & 0x400) != 0) {
            	try {
	            	MainMIDlet.instance.platformRequest(
                	"http://gamepie.portal.example/gamecms/go/jpgd");
				} catch (Exception e) {}
                MainMIDlet.instance.notifyDestroyed();
                image=null;
            }
        	if ((key & 0x800) != 0) {
            	MainMIDlet.instance.notifyDestroyed();
            	 image=null;
            }
        	break;
        case 12:
        	// Performs the deferred action for entry 6 or 7 without checking onlineConfirmed
        	// again; state stays 12 until 0x800 is pressed.
        	if ((key & 0x400) != 0) {
        		if(menuIndex==6){
            		GameMain2.showRecommend(MainMIDlet.instance);
            	}
            	if(menuIndex==7){
            		if(NetworkCheck.isOnline()==false){
        				GameMain2.create();
        			}
        			GameMain2.enterPlatform(MainMIDlet.instance, new StartLevelListener(this));
            	}
            }
        	if ((key & 0x800) != 0) {
        		state = 1;
        		return;
            }
        	break;
    	}
	}

    public final void paint(Graphics g) {
    	switch (state) {
	        case 0:
	            break;
	        case 1:
	            g.drawImage(startImage, 0, 0, g.TOP | g.LEFT);
	            // Limits drawing to a 27-pixel band that starts 60 pixels above the bottom of the
	            // screen.
	            g.setClip(0, GameMain.screenHeight - 60, GameMain.screenWidth, 27);
	            if(menuIndex==6){
            		g.setColor(0xdddd00);
                	g.drawString("精品推荐", GameMain.screenWidth  >> 1,GameMain.screenHeight - 60 ,Graphics.HCENTER|Graphics.TOP);
            	}else if(menuIndex==7){
            		g.setColor(0xdddd00);
                	g.drawString("游戏圈圈", GameMain.screenWidth  >> 1,GameMain.screenHeight - 60 ,Graphics.HCENTER|Graphics.TOP);
            	}
            	else if(menuIndex==8){
            		// A fixed 162-pixel shift is 6 × 27, so index 8 shows the same row of
            		// menuImage that index 6 would select.
            		g.drawImage(menuImage, GameMain.screenWidth  >> 1, GameMain.screenHeight - 60-162,  Graphics.HCENTER |Graphics.TOP);          		
            	}
            	else{
            		// Shifts menuImage up by 27 pixels per index so the chosen row lands in the
            		// clip band; index 3 puts the image top at screenHeight - 60 - 81.
            		g.drawImage(menuImage, GameMain.screenWidth  >> 1, GameMain.screenHeight - 60 - menuIndex * 27,  Graphics.HCENTER |Graphics.TOP);
            	}
	            GameScreen2.drawTriangle(g, GameMain.screenWidth >> 1, 265, 150);
	            break;
	        case 3: 
	        	 CreditsRoller.getInstance().draw(g);
	            break;
	        case 4:
	            g.setColor(0xdddd00);
	            g.drawString("音乐开关:", GameMain.screenWidth >> 1, 100, Graphics.HCENTER
	                    | Graphics.TOP);
	            if (SoundPlayer.isPlaying()) {
	                g.drawString("开", GameMain.screenWidth >> 1, 140, Graphics.HCENTER
	                        | Graphics.TOP);
	            } else {
	                g.drawString("关", GameMain.screenWidth >> 1, 140, Graphics.HCENTER
	                        | Graphics.TOP);
	            }
	
	            GameScreen2.drawTriangle(g, GameMain.screenWidth >> 1, 140, 80);
	            GameScreen2.drawSoftKeys(g, -1, 0);
	            break;
	        case 5:
	        	CreditsRoller.getInstance().draw(g);
	        break;
	        case 6:
	        	g.drawImage(exitImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	            break;
        	case 7:
        		g.drawImage(exitImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            	break;
        	case 8:
        		g.drawImage(exitImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        		break;
    		case 9:
	        	 g.drawImage(image, 0, 0, g.TOP | g.LEFT);
	             break;
	        case 12:
	        	g.setColor(0x0);
	        	// Clears a fixed 500 × 500 area before drawing the online prompt and its yes/no
	        	// labels in the bottom corners.
	        	g.fillRect(0, 0, 500, 500);
	        	g.setColor(0xffffff);
	        	g.drawString("需要联网才能使用", GameMain.screenWidth/2, 40,Graphics.HCENTER|Graphics.TOP);
	        	g.drawString("互动功能,是否联网?", GameMain.screenWidth/2, 70,Graphics.HCENTER|Graphics.TOP);
	        	g.drawString("是", 1, GameMain.screenHeight-25,Graphics.LEFT|Graphics.TOP);
	        	g.drawString("否", GameMain.screenWidth-22, GameMain.screenHeight-25,Graphics.LEFT|Graphics.TOP);
	        	break;
	        	
    	}

    }

    /**
     * State becomes 1 even when loading fails, in which case the images stay null.
     */
    public final void loadImages(LoadingScreen loader) {
        loader.message = "加载图片...";
        try {
            startImage = Image.createImage("/start/start.png");
            menuImage = Image.createImage("/start/menu.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        state = 1;
    }
    /**
     * The argument is ignored; the state is always set to 1.
     */
    public final void setState(int index) {
    	state = 1;
    }
    /**
     * Clearing instance makes the next getInstance build a new menu with state 0 and menuIndex 0,
     * so loadImages must run again before it shows anything.
     */
    public final void releaseImages() {
        startImage = null;
        menuImage = null;
        instance = null;
    }
    /** 供监听器把菜单状态复位为 0 */
    static int exit(StartMenu menu, int value) {
        menu.state = 0;
        return 0;
    }
}
