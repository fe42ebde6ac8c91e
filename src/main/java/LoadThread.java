/** After a sharing target is picked: shows its login form in place of the list. */
final class LoadThread extends Thread {

    private final LoginScreen screen;

    LoadThread(LoginScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.buildLoginForm();
        screen.sharingMenu.visible = false;
        // Removed first so picking again does not add the form twice.
        screen.items.removeElement(screen.loginForm);
        screen.addMenu(screen.loginForm);
        screen.loginForm.show();
        // Read after buildLoginForm, for the target just picked.
        screen.title = LoginScreen.getPageTitle(screen);
        screen.sourceParam = LoginScreen.getSourceValue(screen);
        LoginScreen.setState(screen, 1);
        GameMain2.hideWaiting();
    }
}
