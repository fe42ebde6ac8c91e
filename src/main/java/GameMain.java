import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen Canvas and loop. It shows one screen at a time by id: 1 splash, 4 start
 * menu, 5 battle, 8 level select; 0 while LoadingScreen switches between them.
 */
public final class GameMain extends Canvas implements Runnable {

    private static GameMain instance;

    public static int screenWidth;
    public static int screenHeight;

    int screen = 1;
    /** Keys held now, and keys pressed since the last frame, as the game's key bits. */
    private int keys, pressed;

    public static GameMain getInstance() {
        if (instance == null) {
            instance = new GameMain();
        }
        return instance;
    }

    private GameMain() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    final void start() {
        new Thread(this).start();
    }

    /** Leaves screen from through the loading screen, which releases it and loads screen to. */
    public final void changeScreen(int from, int to) {
        // Held at 0 until the loader is done, so no half-loaded screen is updated or painted.
        screen = 0;
        LoadingScreen.getInstance().begin(from, to);
    }

    public void run() {
        while (!StartMenu.exitRequested) {
            // Presses since the last frame, each handed to update once.
            int key = pressed;
            pressed = 0;
            update(key);
            repaint();
            // Blocks until the paint is done, so update never runs during a paint.
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Reached only after the start menu asks to exit.
        MainMIDlet.instance.notifyDestroyed();
    }

    final void update(int key) {
        switch (screen) {
        case 0:
            LoadingScreen ls = LoadingScreen.getInstance();
            if (ls.done) {
                // Switches to the new screen only once the loader reports done.
                screen = ls.to;
            }
            break;
        case 1:
            SplashScreen.getInstance().update();
            break;
        case 4:
            if (key != 0) {
                StartMenu.getInstance().onKey(key);
            }
            break;
        case 5:
            MusicCache battle = MusicCache.getInstance();
            // In mode 1 the battle reads held keys; otherwise GameScreen2 takes each press.
            if (battle.mode == 1) {
                battle.update(keys, key);
            } else if (key != 0) {
                GameScreen2.getInstance().onKey(key);
            }
            break;
        case 8:
            if (key != 0) {
                GameScreen2.getInstance().onKey(key);
            }
            break;
        }
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (screen) {
        case 0:
            LoadingScreen.getInstance().paint(g);
            break;
        case 1:
            SplashScreen.getInstance().paint(g);
            break;
        case 4:
            StartMenu.getInstance().paint(g);
            break;
        case 5:
            MusicCache.getInstance().paint(g);
            GameScreen2.getInstance().paint(g);
            break;
        case 8:
            GameScreen2.getInstance().paint(g);
            break;
        }
    }

    /** Soft keys first (left 0x400, right 0x800), then the game actions: up 1, down 4, left 0x10, right 0x40, fire 0x100. */
    final int keyBit(int keyCode) {
        // The soft key codes, the same as Keys.LEFT_SOFT and RIGHT_SOFT.
        if (keyCode == -6) {
            return 0x400;
        }
        if (keyCode == -7) {
            return 0x800;
        }
        switch (getGameAction(keyCode)) {
        case UP:
            return 1;
        case DOWN:
            return 4;
        case LEFT:
            return 0x10;
        case RIGHT:
            return 0x40;
        case FIRE:
            return 0x100;
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        keys |= bit;
        pressed |= bit;
    }

    protected void keyReleased(int keyCode) {
        // Only held keys clear; a press keeps its bit in pressed until the loop reads it.
        keys &= ~keyBit(keyCode);
    }
}
