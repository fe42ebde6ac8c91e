/** Page 0: logging in, its list from the server. */
final class LoginPage extends MenuScreen {

    LoginPage() {
        // The "login" list is fetched while the page is built; a failed fetch throws from here.
        super("登录", "login");
    }
}
