/** Page 111: the platform's menu, its list from the server. */
final class MenuPage extends MenuScreen {

    MenuPage() {
        // The "menu" list is fetched during construction; a failed fetch throws.
        super("菜单", "menu");
    }
}
