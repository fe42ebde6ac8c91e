/*
 * Runs the platform's frame loop on its own thread, every 50 ms plus the configured delay while
 * the canvas is shown. In each frame a key dismisses any message; with no page loaded, the right
 * soft key leaves; otherwise the page updates unless waiting. The frame then clears the key and
 * repaints. keyPressed keeps one key per frame in Keys.lastKey, and paint draws the page with the
 * waiting box and the message box over it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The platform's full-screen canvas: its loop runs the page on show and paints it. */
public final class GameCanvas extends Canvas implements Runnable {

    /** When set, the start menu enters the platform without asking first. */
    static boolean onlineConfirmed;

    GameCanvas() {
        setFullScreenMode(true);
        // Pages read the size from Screen's static fields, so both are set before the loop thread
        // starts.
        Screen.screenWidth = getWidth();
        Screen.screenHeight = getHeight();
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            if (isShown()) {
                Screen page = GameMain2.instance.listPage;
                if (GameMain2.error != null) {
                    if (Keys.lastKey != 0) {
                        GameMain2.error = null;
                    }
                } else if (page == null) {
                    if (Keys.lastKey == Keys.RIGHT_SOFT) {
                        GameMain2.exit();
                    }
                } else if (!GameMain2.waiting) {
                    page.update();
                }
                if (page != null) {
                    // Runs on every shown frame that has a page, even while waiting or while a
                    // message is up.
                    page.updateState();
                }
                Keys.lastKey = 0;
                repaint();
            }
            try {
                Thread.sleep(50 + GameMain2.config.delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // Soft keys stay as their raw codes and all other keys become game actions, matching the
        // Keys constants that the loop compares with.
        Keys.lastKey = keyCode == Keys.LEFT_SOFT || keyCode == Keys.RIGHT_SOFT ? keyCode : getGameAction(keyCode);
    }

    protected void paint(Graphics g) {
        Screen page = GameMain2.instance.listPage;
        g.setColor(0x10243a);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (page != null) {
            page.paint(g);
        }
        if (GameMain2.waiting || page == null) {
            drawBox(g, new String[] { "请稍候..." });
        }
        if (GameMain2.error != null) {
            drawBox(g, GameScreen2.wrapText(GameMain2.error, getWidth() - 40));
        }
    }

    /** Lines of text in a framed box across the middle of the screen. */
    private void drawBox(Graphics g, String[] lines) {
        int lineHeight = GameScreen2.font.getHeight() + 4;
        // Centres the box vertically: 2 lines of 16 px on a 320 px screen give (320 - 32) / 2 - 6
        // = 138, leaving 6 px of padding above and below.
        int top = (getHeight() - lines.length * lineHeight) / 2 - 6;
        g.setColor(0);
        g.fillRect(10, top, getWidth() - 20, lines.length * lineHeight + 12);
        g.setColor(0xdddd00);
        g.drawRect(10, top, getWidth() - 21, lines.length * lineHeight + 11);
        g.setFont(GameScreen2.font);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, top + 6 + i * lineHeight, Graphics.LEFT | Graphics.TOP);
        }
    }
}
