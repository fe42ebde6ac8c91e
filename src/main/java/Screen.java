import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of the platform: a title bar, its menus, and the soft keys. The right soft key goes back
 * to the first page, and from the first page out of the platform.
 */
public class Screen {

    static int screenWidth, screenHeight;

    String title;
    /** The soft keys shown: 1 back, 2 select and back. */
    int keyMode = 1;
    /** The area between the title bar and the soft key bar. */
    int x, y, width, height;
    Font font = Util.menuFont;
    /** The page's menus. */
    Vector items = new Vector();

    Screen() {
        // Each bar is the font height + 6 high. A 16 px font gives y 22 and, on a 320 px screen,
        // height 276.
        y = Util.menuFont.getHeight() + 6;
        width = screenWidth;
        height = screenHeight - 2 * y;
        // The first screen built becomes home, where the back key exits.
        if (GameMain2.home == null) {
            GameMain2.home = this;
        }
    }

    final void addMenu(Menu menu) {
        menu.owner = this;
        items.addElement(menu);
    }

    public void update() {
        if (Keys.lastKey == Keys.RIGHT_SOFT) {
            // The key is cleared so that the page's menu does not also see it this frame.
            Keys.lastKey = 0;
            if (this == GameMain2.home) {
                GameMain2.exit();
            } else {
                GameMain2.setScreen(GameMain2.home);
            }
        }
    }

    /** A row of one of the page's menus was picked. */
    public void onAction(Object menu, int index) {
    }

    /** Runs once a frame after update. */
    public void updateState() {
    }

    final void paint(Graphics g) {
        g.setColor(0x10243a);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x2a5a8a);
        g.fillRect(0, 0, screenWidth, y);
        g.fillRect(0, screenHeight - y, screenWidth, y);
        g.setFont(Util.menuFont);
        g.setColor(0xffffff);
        g.drawString(title, screenWidth / 2, 3, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < items.size(); i++) {
            Menu menu = (Menu) items.elementAt(i);
            if (menu.visible) {
                menu.paint(g);
            }
        }
        // The font is set again, since menus set their own while painting.
        g.setFont(Util.menuFont);
        g.setColor(0xffffff);
        if (keyMode == 2) {
            g.drawString("选择", 3, screenHeight - 3, Graphics.LEFT | Graphics.BOTTOM);
        }
        g.drawString("返回", screenWidth - 3, screenHeight - 3, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
