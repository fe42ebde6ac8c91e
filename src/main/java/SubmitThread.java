/** Sends the login form's setting and shows the server's answer; on success, back to the list. */
final class SubmitThread extends Thread {

    static final String URL = "/op/games/@gameId@/sharing/update_user_setting";

    private final LoginScreen screen;

    SubmitThread(LoginScreen screen) {
        this.screen = screen;
    }

    public void run() {
        // Cleared so that an earlier request's message is not shown as this one's.
        GameMain2.lastMessage = null;
        boolean ok = LoginScreen.updateUserSetting(URL, screen.nameField.text,
                screen.passwordField.text, screen.sourceParam);
        // Shown either way; the fallback text is used only when the server sent nothing.
        GameMain2.showError(GameMain2.lastMessage != null ? GameMain2.lastMessage : "提交失败,请检查网络");
        if (ok) {
            // run(), not start(), so it goes on in this thread.
            new BackThread(screen).run();
        } else {
            GameMain2.hideWaiting();
        }
    }
}
