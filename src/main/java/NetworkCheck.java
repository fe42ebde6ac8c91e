/** Whether the platform has been created yet. */
public final class NetworkCheck {

    private NetworkCheck() {
    }

    static boolean isOnline() {
        // True once the platform instance exists; no request is made.
        return GameMain2.instance != null;
    }
}
