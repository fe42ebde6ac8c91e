/** Page 6: network settings, its list from the server. */
final class NetworkPage extends MenuScreen {

    NetworkPage() {
        // The "network" list is fetched during construction; a failed fetch throws.
        super("网络设置", "network");
    }
}
