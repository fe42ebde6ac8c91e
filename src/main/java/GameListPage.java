/** Page 3: the platform's games, its list from the server. */
final class GameListPage extends MenuScreen {

    GameListPage() {
        // The title, then the name of this page's list on the server.
        super("游戏列表", "games");
    }
}
