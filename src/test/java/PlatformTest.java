/*
 * Checks GameMain2's online pages against the local HTTP server that TestDevice starts, which
 * serves menu lists from files and answers setting and score posts. BeforeClass installs the
 * device, launches the server and creates GameMain2. Before then restores the server address and
 * gameId and clears home, error and listPage, because several tests change them. Pages are built
 * by PageLoaderThread and typed input goes through the command screen. Results are read from
 * GameMain2.error (the message shown), waiting (the busy flag) and the pages' own fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The platform against the server's stand-in: lists, pages, sharing, the account page, scores. */
public class PlatformTest {

    @BeforeClass
    public static void platform() throws Exception {
        TestDevice.install();
        TestDevice.startServer();
        GameMain2.create();
    }

    @Before
    public void onShow() throws Exception {
        // Repoints GameMain2 at the running server, undoing tests that switch it to an unreachable
        // port.
        TestDevice.startServer();
        GameMain2.home = null;
        GameMain2.error = null;
        GameMain2.instance.listPage = null;
    }

    private static Screen open(int id) throws Exception {
        // join waits for the loader thread, so listPage holds the built page, or stays null after
        // a failed load, by the time it is returned.
        new PageLoaderThread(GameMain2.instance, (byte) id).join();
        return GameMain2.instance.listPage;
    }

    /** Types the text as CommandScreen's OK hands it on, into the focused field. */
    private static void type(String text) {
        GameMain2.getCommandScreen().getTextField().setString(text);
        // Code 92 is the result onResult acts on to copy the text into the field that the form's
        // current state focuses.
        GameMain2.instance.onResult(GameMain2.getCommandScreen(), (byte) 92);
    }

    @Test
    public void parseMenuListReadsEntriesAndTheirParams() throws Exception {
        // Each line is type|title|params, params are separated by ';' and each is
        // name,label,value; both CRLF and LF end a line.
        Vector entries = GameMain2.parseMenuList(new ByteArrayInputStream(
                "分享|分享到这里|name,用户名,;source,,sina\r\n说明|一段说明|\n".getBytes("UTF-8")));
        assertEquals(2, entries.size());
        ItemData first = (ItemData) entries.elementAt(0);
        assertEquals("分享到这里", first.title);
        Param name = (Param) first.params.elementAt(0);
        Param source = (Param) first.params.elementAt(1);
        // A trailing comma gives an empty value, and ",," gives an empty label.
        assertEquals("name/用户名/", name.name + "/" + name.label + "/" + name.value);
        assertEquals("source//sina", source.name + "/" + source.label + "/" + source.value);
        // An empty params field yields an empty vector, not null.
        assertEquals(0, ((ItemData) entries.elementAt(1)).params.size());
    }

    @Test
    public void responsesGiveTheirCodeAndKeepTheirMessage() {
        // The code is the text before the first newline; saveResponse keeps the text after it as
        // lastMessage.
        assertEquals("0", GameMain2.getResultCode("0\n设置成功"));
        assertEquals("1", GameMain2.getResultCode("1\n用户名不能为空"));
        GameMain2.saveResponse("1\n用户名不能为空");
        assertEquals("用户名不能为空", GameMain2.lastMessage);
    }

    @Test
    public void pageLoaderBuildsEveryPageById() throws Exception {
        // Ids and classes pair by position, so id 3 must build a GameListPage and id 112 a
        // HelpPage.
        int[] ids = { 0, 2, 3, 5, 6, 7, 8, 10, 11, 12, 32, 53, 111, 112 };
        Class[] pages = { LoginPage.class, LoginScreen.class, GameListPage.class, FriendPage.class,
                NetworkPage.class, SettingsPage.class, PromotionPage.class, NoticePage.class,
                AboutPage.class, GameCirclePage.class, GameScreen.class, StartPage.class, MenuPage.class,
                HelpPage.class };
        for (int i = 0; i < ids.length; i++) {
            Screen page = open(ids[i]);
            assertSame(pages[i], page.getClass());
            assertFalse(page.title.length() == 0);
        }
        assertNull(GameMain2.error);
        assertFalse(GameMain2.waiting);

        // The test expects nothing to listen on port 9, so the load fails, listPage stays null and
        // waiting is cleared.
        GameMain2.server = "http://127.0.0.1:9";
        GameMain2.instance.listPage = null;
        assertNull(open(3));
        assertEquals("页面加载失败,请重试", GameMain2.error);
        assertFalse(GameMain2.waiting);
    }

    @Test
    public void pickingAnEntryOpensItsPageOrShowsItsText() throws Exception {
        MenuScreen promotion = (MenuScreen) open(8);
        // FIRE on the default entry opens its page on another thread, so the test waits for a
        // GameListPage.
        Keys.lastKey = javax.microedition.lcdui.Canvas.FIRE;
        promotion.update();
        TestDevice.await(() -> GameMain2.instance.listPage instanceof GameListPage);

        // Entry 4 has no page param, so picking it shows the entry's title as the message.
        int text = 4;
        ItemData entry = (ItemData) promotion.entries.elementAt(text);
        assertNull(MenuScreen.param(entry, "page"));
        promotion.onAction(promotion.list, text);
        assertEquals(entry.title, GameMain2.error);
    }

    @Test
    public void leavingPutsBackTheStartMenu() throws Exception {
        StartMenu menu = StartMenu.getInstance();
        // State 12 at index 7, then 0x400, opens the settings page; the right soft key there
        // resets StartMenu to state 0, and GameMain then reloads screen 4 with the menu back in
        // state 1.
        TestDevice.setField(menu, "state", 12);
        TestDevice.setField(menu, "menuIndex", 7);
        menu.onKey(0x400);
        TestDevice.await(() -> GameMain2.instance.listPage instanceof SettingsPage);
        Keys.lastKey = Keys.RIGHT_SOFT;
        GameMain2.instance.listPage.update();
        assertEquals(0, TestDevice.field(menu, "state"));
        GameMain game = GameMain.getInstance();
        TestDevice.await(() -> {
            game.update(0);
            return game.screen == 4;
        });
        assertEquals(1, TestDevice.field(StartMenu.getInstance(), "state"));
    }

    @Test
    public void sharingBuildsTheFormAndSubmitsOnlyWithAName() throws Exception {
        LoginScreen sharing = (LoginScreen) open(2);
        // Entry 1 of the sharing menu builds the login form from that entry's params, giving the
        // title, the source "qq" and the name field's label.
        sharing.sharingMenu.changeState(1);
        sharing.onAction(sharing.sharingMenu, 1);
        TestDevice.await(() -> sharing.loginForm != null && sharing.loginForm.visible && !GameMain2.waiting);
        assertEquals("分享到腾讯微博", sharing.title);
        assertEquals("qq", sharing.sourceParam);
        assertEquals("用户名", sharing.nameField.label);

        // State 2 is submit; with both fields empty the page refuses before any request and leaves
        // waiting false.
        sharing.loginForm.changeState(2);
        sharing.onAction(sharing.loginForm, 2);
        assertEquals("用户名或者密码不能为空！！", GameMain2.error);
        assertFalse(GameMain2.waiting);

        sharing.loginForm.changeState(0);
        // The '&' and '=' check that the name is URL-encoded: the server echoes the whole name
        // only if the form body was not split at them.
        type("小明&x=1");
        sharing.loginForm.changeState(1);
        type("secret");
        assertEquals("secret", sharing.passwordField.text);
        sharing.loginForm.changeState(2);
        sharing.onAction(sharing.loginForm, 2);
        TestDevice.await(() -> sharing.sharingMenu.visible && !GameMain2.waiting);
        assertEquals("设置成功：小明&x=1（qq）", GameMain2.error);
    }

    @Test
    public void accountFormSubmitsThroughUpdateSettingThread() throws Exception {
        GameScreen page = (GameScreen) open(32);
        TestDevice.await(() -> page.primaryMenu != null && page.primaryMenu.visible && !GameMain2.waiting);
        page.onAction(page.primaryMenu, 0);
        TestDevice.await(() -> page.thirdMenu != null && page.thirdMenu.visible && !GameMain2.waiting);
        page.nameField.setText("老王");

        // run is called on the test thread, so each submit finishes before the asserts.
        UpdateSettingThread submit = new UpdateSettingThread(page);
        submit.run();
        // With no password the post is refused, loginOk stays false and the form stays open for
        // another try.
        assertFalse(page.loginOk);
        assertTrue(page.thirdMenu.visible);
        assertFalse(GameMain2.waiting);

        page.thirdMenu.changeState(1);
        type("pw");
        submit.run();
        assertTrue(page.loginOk);
        assertEquals("设置成功：老王（sina）", GameMain2.error);
        TestDevice.await(() -> page.primaryMenu.visible && !page.thirdMenu.visible);
    }

    @Test
    public void scoreUploadShowsTheRankOrTheFailure() throws Exception {
        // The server keeps scores per game for its whole life, so this id keeps them apart from
        // other runs; 300 after 100 has no higher score, so its rank is 1 + 0 = 1 of 2.
        GameMain2.gameId = "ranks";
        GameScreen2 result = GameScreen2.getInstance();
        new ScoreUploader(result, 100).run();
        new ScoreUploader(result, 300).run();
        assertTrue(String.join("", result.uploadLines).contains("排名第1名（共2次）"));
        GameMain2.server = "http://127.0.0.1:9";
        new ScoreUploader(result, 300).run();
        // On failure the upload lines are replaced by the failure text alone.
        assertEquals("上传失败,无法连接服务器", String.join("", result.uploadLines));
    }

    @Test
    public void sortKeysOrderByPrimaryThenSecondary() {
        SortKey a = new SortKey(), b = new SortKey();
        a.setPrimary("a");
        a.setSecondary("z");
        b.setPrimary("b");
        b.setSecondary("a");
        // compare orders its two arguments, not the receiver: primaries "a" and "b" decide first,
        // and once both primaries are "a" the secondaries "z" against "a" put a after b.
        assertTrue(a.compare(a, b) < 0);
        b.setPrimary("a");
        assertTrue(a.compare(a, b) > 0);
    }
}
