/** Sets the start menu back when the player leaves the platform. */
public final class StartLevelListener {

    private final StartMenu menu;

    StartLevelListener(StartMenu menu) {
        this.menu = menu;
    }

    final void onExit() {
        // The start menu is reset before the screen changes.
        StartMenu.exit(menu, 0);
        GameMain.getInstance().changeScreen(4, 4);
    }
}
