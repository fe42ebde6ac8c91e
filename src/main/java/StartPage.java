/** Page 53: the start page, its list from the server. */
final class StartPage extends MenuScreen {

    StartPage() {
        // The "start" list is fetched during construction; a failed fetch throws.
        super("开始", "start");
    }
}
