/** Page 7: settings, the first page of the game circle, its list from the server. */
final class SettingsPage extends MenuScreen {

    SettingsPage() {
        // The "settings" list is fetched during construction; a failed fetch throws.
        super("设置", "settings");
    }
}
