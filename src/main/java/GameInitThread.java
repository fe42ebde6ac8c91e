/**
 * Creates the GameMain2 instance if none exists, then sets the owner's listPage to a new
 * SettingsPage, or calls notifyLoaded when no instance could be made.
 */
final class GameInitThread extends Thread {
    private GameMain2 game;

    GameInitThread(GameMain2 owner) {
        this.game = owner;
    }

    public void run() {
        if (GameMain2.instance == null) {
            GameMain2.create();
        }
        if (GameMain2.instance != null) {
            game.listPage = new SettingsPage();
        } else {
            GameMain2.notifyLoaded();
        }
    }
}
