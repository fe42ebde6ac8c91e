/**
 * Runs a two-phase screen switch for a LoadingScreen. It sets the static progress to 0 with a
 * release message, waits 700 ms, and frees the source screen's resources (ids 1, 4, 5, 8). It then
 * sets progress to 60 with a loading message, waits, loads the target screen's resources (ids 4,
 * 5, 8), sets progress to 200, waits again and requests garbage collection. Finally it marks the
 * owner done and clears its worker. Other ids skip that phase, and an interrupt only cuts a wait
 * short.
 */
final class ResourceLoaderThread extends Thread {
    private final LoadingScreen owner;
    private long delay;

    ResourceLoaderThread(LoadingScreen source) {
        this.owner = source;
        this.delay = 700;
    }

    public void run() {
        LoadingScreen.loadProgress = 0;
        this.owner.message = "释放资源中...";
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (LoadingScreen.getSource(this.owner)) {
            case 1:
                SplashScreen.getInstance().release();
                break;
            
            case 4:
                StartMenu.getInstance().releaseImages();
                break;
            case 5:
                MusicCache.getInstance().release();
                break;
            case 8:
                GameScreen2.getInstance().resetImages();
                break;
        }
        LoadingScreen.loadProgress = 60;
        this.owner.message = "加载资源中...";
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (LoadingScreen.getTarget(this.owner)) {
            case 4:
                StartMenu.getInstance().loadImages(LoadingScreen.getInstance());
                break;
            case 5:
                MusicCache.getInstance().loadImages(LoadingScreen.getInstance());
                break;
            case 8:
                GameScreen2.getInstance().loadScreen(LoadingScreen.getInstance());
                break;

        }
        LoadingScreen.loadProgress = 200;
        try {
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.gc();
        LoadingScreen.markDone(this.owner, true);
        LoadingScreen.clearWorker(this.owner, null);
    }
}
