/**
 * Builds one page on a background thread and installs it with GameMain2.setScreen; the byte id
 * given to the constructor selects the page. The constructor runs GameMain2.init() on the calling
 * thread and then starts the thread itself, so callers must not call start() again, which would
 * throw IllegalThreadStateException. Ids without a case, such as 4 or 9, install nothing. An
 * exception while building or installing a page is reported through GameMain2.showError and its
 * stack trace is printed; GameMain2.notifyLoaded() runs last in every case.
 */
final class PageLoaderThread extends Thread {
    private GameMain2 game;
    private byte screenId;

    public PageLoaderThread(GameMain2 owner, byte id) {
        this.game = owner;
        this.screenId = id;
        GameMain2.init();
        start();
    }

    public void run() {
        try {
            switch (screenId) {
            case 0:
                GameMain2.setScreen(new LoginPage());
                break;
            case 1:
                GameMain2.setScreen(new ExitPage());
                break;
            case 2:
                GameMain2.setScreen(new LoginScreen());
                break;
            case 3:
                GameMain2.setScreen(new GameListPage());
                break;
            case 5:
                GameMain2.setScreen(new FriendPage());
                break;     
            case 6:
                GameMain2.setScreen(new NetworkPage());
                break;
            case 7:
                GameMain2.setScreen(new SettingsPage());
                break;
            case 8:
                GameMain2.setScreen(new PromotionPage());
                break;
            case 10:
                GameMain2.setScreen(new NoticePage());
                break;
            case 11:
                GameMain2.setScreen(new AboutPage());
                break;
            case 12:
                GameMain2.setScreen(new GameCirclePage());
                break;  
            case 32:
                GameMain2.setScreen(new GameScreen());
                break;
            case 53:
                GameMain2.setScreen(new StartPage());
                break;
            case 111:
                GameMain2.setScreen(new MenuPage());
                break;
            case 112:
                GameMain2.setScreen(new HelpPage());
                break;
            }
        } catch (Exception e) {
            GameMain2.showError("页面加载失败,请重试");
            e.printStackTrace();
        }
        GameMain2.notifyLoaded();
    }
}
