/*
 * Account settings page. The constructor and onLoginSuccess start OpenPrimaryThread. prepareMenu
 * loads the "account" list into entries and builds primaryMenu from it. Picking an entry records
 * it and starts OpenSecondaryThread, and prepareSecondary builds thirdMenu from that entry's
 * params: a name field, a password field and a submit button. In the form, a field sets the
 * command screen's mode, and the button starts UpdateSettingThread. The static opening flag, set
 * by beginOpen and cleared by endOpen, holds back key handling.
 */
import java.util.Vector;

/**
 * Page 32: a list of accounts from the server; picking one opens its form (name, password,
 * submit), which sends the setting to the address that the entry names.
 */
public final class GameScreen extends MenuScreen {

    Menu primaryMenu, secondaryMenu, thirdMenu;
    TextField2 nameField;
    private TextField2 passwordField;
    String sourceParam;
    boolean loginOk;
    /** The entry whose form is open. */
    private ItemData picked;
    /** Set while a thread swaps the page's menus; keys wait for it. */
    private static boolean opening;

    GameScreen() {
        title = "账号设置";
        GameMain2.showWaiting();
        new OpenPrimaryThread(this).start();
    }

    static void beginOpen(GameScreen screen) {
        opening = true;
    }

    static void endOpen() {
        opening = false;
    }

    static void prepareMenu(GameScreen screen) {
        try {
            screen.entries = loadList("account");
        } catch (RuntimeException e) {
            screen.entries = new Vector();
            GameMain2.showError("页面加载失败,请重试");
        }
        screen.primaryMenu = screen.buildList(screen.entries);
    }

    static void prepareSecondary(GameScreen screen) {
        Menu form = new Menu();
        form.setBounds(screen.x, screen.y, screen.width, screen.height);
        form.showCursor = false;
        form.rowGap = 8;
        // The fields take four fifths of the form's width, for example 192 px of a 240 px form.
        int fieldWidth = form.width * 4 / 5;
        screen.nameField = new TextField2(param(screen.picked, "name").label, screen.font, fieldWidth);
        screen.passwordField = new TextField2(param(screen.picked, "password").label, screen.font, fieldWidth);
        screen.nameField.setText(screen.nameField.inputText);
        screen.passwordField.setText(screen.passwordField.inputText);
        form.addComponent(screen.nameField);
        form.addFocusable(screen.nameField);
        form.addComponent(screen.passwordField);
        form.addFocusable(screen.passwordField);
        form.addComponent(new Button(param(screen.picked, "submit").label, screen.font));
        screen.thirdMenu = form;
    }

    public void update() {
        // Keys are not handled while opening is set, so no key can act on menus that a thread is
        // swapping.
        if (!opening) {
            super.update();
        }
    }

    public void onAction(Object menu, int index) {
        if (menu == primaryMenu) {
            picked = (ItemData) entries.elementAt(index);
            // picked must be set before the thread starts, because prepareSecondary and the
            // getters read their params from it.
            sourceParam = param(picked, "source").value;
            GameMain2.showWaiting();
            new OpenSecondaryThread(this).start();
        } else if (menu == thirdMenu) {
            Component selected = thirdMenu.getSelected();
            if (selected == nameField) {
                // The typed text comes back through GameMain2.onResult, which puts it into the
                // focused text field of each visible menu.
                GameMain2.getCommandScreen().setMode((byte) 0x5c);
            } else if (selected == passwordField) {
                GameMain2.getCommandScreen().setMode((byte) 0x5d);
            } else {
                GameMain2.showWaiting();
                new UpdateSettingThread(this).start();
            }
        }
    }

    static String getUrl(GameScreen screen) {
        return param(screen.picked, "url").value;
    }

    static String getPassword(GameScreen screen) {
        return screen.passwordField.text;
    }

    static String getFlag(GameScreen screen) {
        return param(screen.picked, "flag").value;
    }

    /** Posts the setting as LoginScreen.updateUserSetting does, the flag after the source. */
    static boolean sendRequest(String url, String name, String source, String password, String flag) {
        // For example, source "s" and flag "1" give the extra string "s&flag=1".
        return LoginScreen.updateUserSetting(url, name, password, source + "&flag=" + flag);
    }

    /** Shows the server's message and opens the list again. */
    static void onLoginSuccess(GameScreen screen) {
        // lastMessage is the text after the first line of the response that saveResponse kept
        // last.
        GameMain2.showError(GameMain2.lastMessage);
        GameMain2.showWaiting();
        new OpenPrimaryThread(screen).start();
    }
}
