/**
 * Sends the screen's login details through GameScreen.sendRequest off the UI thread, stores the
 * outcome in loginOk, hides the waiting indicator, and calls onLoginSuccess only when the request
 * succeeded.
 */
final class UpdateSettingThread extends Thread {
    private GameScreen screen;
    
    UpdateSettingThread(GameScreen s) {
        screen = s;
    }
    
    public final void run() {
        screen.loginOk = GameScreen.sendRequest(GameScreen.getUrl(screen),
                screen.nameField.text, screen.sourceParam,
                GameScreen.getPassword(screen),
                GameScreen.getFlag(screen));
        
        GameMain2.hideWaiting();
        
        if (screen.loginOk)
            GameScreen.onLoginSuccess(screen);
    }
}
