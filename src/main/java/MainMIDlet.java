import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows GameMain and starts its loop once; reads the platform's settings from the JAD. */
public final class MainMIDlet extends MIDlet {

    static MainMIDlet instance;

    protected void startApp() {
        // startApp runs again on every resume; the guard keeps the game loop from being started
        // twice.
        if (instance != null) {
            return;
        }
        instance = this;
        // Both are read from the JAD and are null when the attribute is absent.
        GameMain2.server = getAppProperty("Platform-Url");
        GameMain2.gameId = getAppProperty("Game-Id");
        Display.getDisplay(this).setCurrent(GameMain.getInstance());
        GameMain.getInstance().start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
