/** Page 12: the game circle, its list from the server. */
final class GameCirclePage extends MenuScreen {

    GameCirclePage() {
        // The title, then the name of this page's list on the server.
        super("游戏圈圈", "circle");
    }
}
