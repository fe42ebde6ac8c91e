/** Page 11: about the platform, its list from the server. */
final class AboutPage extends MenuScreen {

    AboutPage() {
        // The title, then the name of this page's list on the server.
        super("关于", "about");
    }
}
