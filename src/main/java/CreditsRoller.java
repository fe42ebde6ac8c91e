import javax.microedition.lcdui.Graphics;

/**
 * A scrolling window of text lines, top to bottom: the help text (prepare), or the start menu's
 * about text, which StartMenu puts into lines itself.
 */
public final class CreditsRoller {

    private static final String HELP = "游戏说明\n菜单:左右键选择,确定键或左软键进入,右软键返回。\n"
            + "关卡:上下键逐关,左右键翻页,确定键开始已开启的关卡。\n"
            + "战斗:方向键移动坦克,确定键开炮,右软键暂停。\n"
            + "击毁本关全部敌方坦克即胜利,并开启下一关;被撞或被击中三次即失败。";

    private static CreditsRoller instance;

    String[] lines = {};
    int top, bottom;

    public static CreditsRoller getInstance() {
        if (instance == null) {
            instance = new CreditsRoller();
        }
        return instance;
    }

    /** Fills the lines with the help text from the first line on. */
    public final void prepare() {
        // Wrapped to 160 px wide.
        lines = GameScreen2.wrapText(HELP, 160);
        top = 0;
        // As many rows as fit less 7, never past the last line; e.g. 208 px with a 16 px font
        // gives rows 0 to 5.
        bottom = Math.min(GameMain.screenHeight / GameScreen2.font.getHeight() - 7, lines.length - 1);
    }

    public final void release() {
        instance = null;
    }

    /** Draws rows top through bottom, each font height plus 5 px apart, starting 15 px from the top. */
    public final void draw(Graphics g) {
        // Resets the clip to the whole screen before drawing.
        g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        g.setColor(0xffff00);
        for (int line = top; line <= bottom; line++) {
            g.drawString(lines[line], GameMain.screenWidth >> 1,
                    15 + (line - top) * (GameScreen2.font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
        }
        GameScreen2.drawSoftKeys(g, -1, 0);
    }

    /** The about page's keys: up and down scroll, the right soft key goes back to the menu. */
    public final void onAction(int key) {
        // top and bottom move together, so the window keeps its size and stops at either end.
        if ((key & 1) != 0 && top > 0) {
            top--;
            bottom--;
        } else if ((key & 4) != 0 && bottom < lines.length - 1) {
            top++;
            bottom++;
        }
        // Separate bits, so this is checked even after a scroll.
        if ((key & 0x800) != 0) {
            StartMenu.getInstance().setState(1);
            // The next getInstance gives a new roller whose lines must be filled again.
            release();
        }
    }
}
