import javax.microedition.lcdui.Graphics;

/** Shown while a ResourceLoaderThread releases one screen and loads the next. */
public final class LoadingScreen {

    private static LoadingScreen instance;

    /** 0 to 200, as the loader's phases set it. */
    static int loadProgress;

    String message = "";
    int from, to;
    boolean done;
    private Thread worker;

    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
        return instance;
    }

    final void begin(int from, int to) {
        this.from = from;
        this.to = to;
        // Reset before the worker starts, so the loop never takes a previous done.
        done = false;
        loadProgress = 0;
        // A new loader thread for every screen change.
        worker = new ResourceLoaderThread(this);
        worker.start();
    }

    /** The id of the screen being left. */
    static int getSource(LoadingScreen ls) {
        return ls.from;
    }

    /** The id of the screen being loaded. */
    static int getTarget(LoadingScreen ls) {
        return ls.to;
    }

    static void markDone(LoadingScreen ls, boolean done) {
        ls.done = done;
    }

    static void clearWorker(LoadingScreen ls, Thread worker) {
        ls.worker = worker;
    }

    final void paint(Graphics g) {
        int barWidth = GameMain.screenWidth - 40;
        // The bar sits at mid-height with the message just above it.
        int top = GameMain.screenHeight >> 1;
        g.setColor(0xffffff);
        g.drawString(message, GameMain.screenWidth >> 1, top - 4, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawRect(20, top, barWidth, 8);
        g.setColor(0xdddd00);
        // e.g. progress 100 on a 240 px screen fills 199 * 100 / 200 = 99 px.
        g.fillRect(21, top + 1, (barWidth - 1) * loadProgress / 200, 7);
    }
}
