/** Page 112: help, its list from the server. */
final class HelpPage extends MenuScreen {

    HelpPage() {
        super("帮助", "help");
    }
}
