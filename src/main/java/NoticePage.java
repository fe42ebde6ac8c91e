/** Page 10: notices, its list from the server. */
final class NoticePage extends MenuScreen {

    NoticePage() {
        // The "notice" list is fetched during construction; a failed fetch throws.
        super("公告", "notice");
    }
}
