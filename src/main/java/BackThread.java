/** The login form's back button: the sharing list again. */
final class BackThread extends Thread {

    private final LoginScreen screen;

    BackThread(LoginScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.loginForm.visible = false;
        // Removed from the items so a later pick can add the form once again.
        screen.items.removeElement(screen.loginForm);
        screen.sharingMenu.visible = true;
        screen.title = "分享";
        LoginScreen.setState(screen, 1);
        GameMain2.hideWaiting();
    }
}
