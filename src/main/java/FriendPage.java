/** Page 5: friends, its list from the server. */
final class FriendPage extends MenuScreen {

    FriendPage() {
        // The title, then the name of this page's list on the server.
        super("好友", "friends");
    }
}
