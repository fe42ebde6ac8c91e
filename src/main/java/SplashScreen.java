/*
 * Draws the title centred on screen, and on the fortieth update switches to screen 1. release
 * drops the singleton, so the next getInstance starts a new count from zero.
 */
import javax.microedition.lcdui.Graphics;

/** The first screen: the game's name for two seconds, then the start menu. */
public final class SplashScreen {

    private static SplashScreen instance;
    private int ticks;

    public static SplashScreen getInstance() {
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    final void update() {
        // The == test fires the switch on the fortieth call only, not on any later call.
        if (++ticks == 40) {
            GameMain.getInstance().changeScreen(1, 4);
        }
    }

    final void paint(Graphics g) {
        g.setColor(0xdddd00);
        // BOTTOM anchoring puts the text just above the vertical middle.
        g.drawString("Tank", GameMain.screenWidth >> 1, GameMain.screenHeight >> 1,
                Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final void release() {
        instance = null;
    }
}
