/*
 * Checks the game's opening flow on the emulated device: screen switching, key-to-bit mapping and
 * the start menu's navigation, help/about scrolling, start and exit. The tests drive the real
 * singletons, so each one first forces the state it needs rather than relying on test order.
 * menuAt writes StartMenu's private state and menuIndex by reflection. awaitScreen pumps
 * GameMain.update until the wanted screen id appears, because a screen change only completes
 * during updates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's start: screen changes, keys, and the start menu's items. */
public class GameTest {

    @BeforeClass
    public static void device() throws Exception {
        // install returns at once after its first run, so this class and PlatformTest can both
        // call it in one JVM.
        TestDevice.install();
    }

    private static StartMenu menuAt(int index) throws Exception {
        StartMenu menu = StartMenu.getInstance();
        // State 1 is the value StartMenu holds right after it loads, which the screen-change test
        // checks.
        TestDevice.setField(menu, "state", 1);
        TestDevice.setField(menu, "menuIndex", index);
        return menu;
    }

    private static void awaitScreen(int id) throws InterruptedException {
        GameMain game = GameMain.getInstance();
        TestDevice.await(() -> {
            // Each poll must call update itself; without it the screen id would never move and
            // await would fail after five seconds.
            game.update(0);
            return game.screen == id;
        });
    }

    @Test
    public void screenChangeReleasesTheOldScreenAndLoadsTheNew() throws Exception {
        SplashScreen splash = SplashScreen.getInstance();
        GameMain.getInstance().changeScreen(1, 4);
        // Right after the call the screen still reads 0, so the switch to 4 happens only in later
        // updates.
        assertEquals(0, GameMain.getInstance().screen);
        awaitScreen(4);
        // The old splash singleton was released, so getInstance builds a new one.
        assertNotSame(splash, SplashScreen.getInstance());
        assertEquals(1, TestDevice.field(StartMenu.getInstance(), "state"));
    }

    @Test
    public void keysMapToTheGameBits() {
        GameMain game = GameMain.getInstance();
        // Codes -1 to -5 each give the bit two places above the last (1, 4, 0x10, 0x40, 0x100), -6
        // gives 0x400, -7 only one place higher at 0x800, and an unmapped 0 gives 0.
        int[] codes = { -1, -2, -3, -4, -5, -6, -7, 0 };
        int[] bits = { 1, 4, 0x10, 0x40, 0x100, 0x400, 0x800, 0 };
        for (int i = 0; i < codes.length; i++) {
            assertEquals("key " + codes[i], bits[i], game.keyBit(codes[i]));
        }
    }

    @Test
    public void menuMovesSkipTwoAndFourAndWrap() throws Exception {
        StartMenu menu = menuAt(0);
        // Bit 0x40 steps right: from 0 it lands on 1, 3, 5, skipping 2 and 4, and after 8 it wraps
        // to 0.
        int[] right = { 1, 3, 5, 6, 7, 8, 0 };
        for (int i = 0; i < right.length; i++) {
            menu.onKey(0x40);
            assertEquals(right[i], TestDevice.field(menu, "menuIndex"));
        }
        int[] left = { 8, 7, 6, 5, 3, 1, 0 };
        for (int i = 0; i < left.length; i++) {
            menu.onKey(0x10);
            assertEquals(left[i], TestDevice.field(menu, "menuIndex"));
        }
    }

    @Test
    public void helpAndAboutScrollWithinTheirLinesAndGoBack() throws Exception {
        StartMenu menu = menuAt(3);
        // Fire (0x100) on index 3 opens a CreditsRoller, and later keys reach it through the
        // menu's onKey.
        menu.onKey(0x100);
        CreditsRoller help = CreditsRoller.getInstance();
        // Up (bit 1) at the first line leaves top clamped at 0.
        menu.onKey(1);
        assertEquals(0, help.top);
        // lines.length presses of down are more than the scroll can use, so bottom must stop at
        // the last index.
        for (int i = 0; i < help.lines.length; i++) {
            menu.onKey(4);
        }
        assertEquals(help.lines.length - 1, help.bottom);
        menu.onKey(0x800);
        assertEquals(1, TestDevice.field(menu, "state"));
        assertNotSame(help, CreditsRoller.getInstance());

        menuAt(5).onKey(0x400);
        CreditsRoller about = CreditsRoller.getInstance();
        // The visible span is kept while scrolling, so after scrolling back to the top bottom
        // equals this starting span again.
        int window = about.bottom - about.top;
        for (int i = 0; i < about.lines.length; i++) {
            about.onAction(4);
        }
        assertEquals(about.lines.length - 1, about.bottom);
        for (int i = 0; i < about.lines.length; i++) {
            about.onAction(1);
        }
        assertEquals(0, about.top);
        assertEquals(window, about.bottom);
        about.onAction(0x800);
        assertEquals(1, TestDevice.field(menu, "state"));
    }

    @Test
    public void startOpensLevelSelectWithTheSavedProgress() throws Exception {
        try {
            // Removes the saved progress; deleting a store that does not exist throws, which is
            // ignored.
            RecordStore.deleteRecordStore("tank");
        } catch (Exception nothingSaved) {
        }
        assertNull(ChannelProvider.getChannel());
        ChannelProvider.saveChannel(3);
        menuAt(0).onKey(0x100);
        // Index 0 with fire reads the saved channel 3 into maxUnlocked before the level-select
        // screen 8 loads.
        assertEquals(3, GameScreen2.maxUnlocked);
        awaitScreen(8);
        GameScreen2.getInstance().onKey(0x800);
        awaitScreen(4);
    }

    @Test
    public void exitAsksFirstAndEndsOnConfirm() throws Exception {
        // Index 8 asks before exiting: 0x800 cancels back to state 1, while 0x400 confirms.
        StartMenu menu = menuAt(8);
        menu.onKey(0x100);
        menu.onKey(0x800);
        assertEquals(1, TestDevice.field(menu, "state"));
        menu.onKey(0x100);
        menu.onKey(0x400);
        assertTrue(StartMenu.exitRequested);
        // The flag is static, so it is cleared to keep it from leaking into other tests.
        StartMenu.exitRequested = false;
    }
}
