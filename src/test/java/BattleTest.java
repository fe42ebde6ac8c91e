import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The battle's use of CollisionUtil, spawning and scrolling, and how a level ends. */
public class BattleTest {

    @BeforeClass
    public static void device() throws Exception {
        TestDevice.install();
        // Every expected scroll and view place below is worked out from this view size.
        GameMain.screenWidth = 240;
        GameMain.screenHeight = 320;
    }

    /** Level n set up as level select starts it: the player at map 224, 576, the view at 120, 320. */
    private static MusicCache start(int n) {
        MusicCache m = MusicCache.getInstance();
        m.setLevel(n);
        m.loadImages(LoadingScreen.getInstance());
        assertEquals(1, m.mode);
        return m;
    }

    /** GameScreen2 shows a result (state 3 or 4) if 0x800 leads to level select, where up wraps to 19. */
    private static void assertResultShown() {
        // Starting at 0, one up step has to wrap to 19.
        GameScreen2.selectedIndex = 0;
        GameScreen2.getInstance().onKey(0x800);
        GameScreen2.getInstance().onKey(1);
        assertEquals(19, GameScreen2.selectedIndex);
    }

    @Test
    public void playerTilesSnapSlideAndClearBricks() {
        Bounds b = new Bounds();
        Actor p = new Actor(29, 64);
        p.move(3);
        CollisionUtil.resolvePlayerTiles(b, p);
        assertEquals(30, p.x);
        assertEquals(64, p.y);

        // Only the top-left corner is in the solid tile at row 2, column 6: snapped below it, nudged right.
        p = new Actor(218, 94);
        p.move(1);
        CollisionUtil.resolvePlayerTiles(b, p);
        assertEquals(220, p.x);
        assertEquals(94, p.y);

        // Driving into the brick at row 2, column 4 clears it and does not stop the tank.
        p = new Actor(158, 64);
        p.move(3);
        CollisionUtil.resolvePlayerTiles(b, p);
        assertEquals(155, p.x);
        assertEquals(0, b.tileFlag(158, 67));
        assertEquals(2, b.tileFlag(158, 100));
    }

    @Test
    public void tanksInViewSpaceMeetTilesAndPlayerInMapSpace() {
        Bounds b = new Bounds();
        // x: 240 − 120 = 120. y stays at 320 rather than 592 − 160 = 432.
        b.follow(240, 592, 240, 320);
        assertEquals(120, b.scrollX());
        assertEquals(320, b.scrollY());

        // Map x 422 drives right into the border column 14; view x 302 alone would be free.
        EnemyTank e = new EnemyTank(302, 32, 2);
        e.direction = 4;
        assertTrue(CollisionUtil.resolveSpriteTiles(b, e));
        assertEquals(299, e.x);
        assertEquals(32, e.y);

        Actor.hp = 3;
        Actor p = new Actor(224, 576);
        // The same numbers in view space are map 344, 896, far from the player.
        EnemyTank far = new EnemyTank(224, 576, 2);
        CollisionUtil.resolveHit(p, far, b);
        assertEquals(3, Actor.hp);

        // Map 224, 560 overlaps the player: rolled back, turned away, and the player loses one hp.
        e = new EnemyTank(104, 232, 2);
        e.y = 240;
        CollisionUtil.resolveHit(p, e, b);
        assertEquals(232, e.y);
        assertEquals(1, e.getDirection());
        assertEquals(2, Actor.hp);
        assertEquals(582, p.y);
        // A player at map 224, 321 is at view 104, 1 and blocks that lane.
        assertTrue(CollisionUtil.hitsAnyObject(104, 1, 30, 30, b, new EnemyTank[3], new Actor(224, 321)));
    }

    @Test
    public void wrecksAreSkipped() {
        Bounds b = new Bounds();
        Actor.hp = 3;
        Actor away = new Actor(400, 400);
        // live is moved onto the wreck's place so that the two overlap.
        EnemyTank wreck = new EnemyTank(64, 1, 2), live = new EnemyTank(60, 1, 2);
        wreck.destroy();
        live.x = 64;
        CollisionUtil.separatePair(wreck, live);
        // Overlapping a wreck does not push live.
        assertEquals(64, live.x);
        CollisionUtil.resolveHit(new Actor(64, 1), wreck, b);
        assertEquals(3, Actor.hp);
        assertFalse(CollisionUtil.hitsAnyObject(64, 1, 30, 30, b, new EnemyTank[] { null, wreck }, away));

        // The same places with a live tank collide.
        EnemyTank other = new EnemyTank(64, 1, 2);
        assertTrue(CollisionUtil.hitsAnyObject(64, 1, 30, 30, b, new EnemyTank[] { null, other }, away));
        CollisionUtil.separatePair(other, live);
        // Against a live tank it is pushed back to 60.
        assertEquals(60, live.x);
    }

    @Test
    public void enemiesComeInAtTheTopOfTheViewAndKeepTheirMapPlace() {
        MusicCache m = start(1);
        // 30 frames reach the first spawn try.
        for (int i = 0; i < 30; i++) {
            m.update(0, 0);
        }
        EnemyTank e = m.enemies[0];
        // At scroll 120 only lane 7 fits the view, so x is 104 whichever lane is tried first.
        assertEquals(104, e.x);
        assertEquals(1, e.y);
        // Level 1 has 5; one has come in.
        assertEquals(4, m.toCome);
        // Stopped so that only scrolling changes its view place.
        e.speed = 0;
        for (int i = 0; i < 10; i++) {
            // 0x10 holds direction 3, and ten frames scroll the view from 120 to 90.
            m.update(0x10, 0);
        }
        assertEquals(90, m.bounds.scrollX());
        assertEquals(224, m.bounds.scrollX() + e.x);
        // 320 + the spawn's view y of 1.
        assertEquals(321, m.bounds.scrollY() + e.y);
    }

    @Test
    public void shootingTheLastEnemyWinsAndOpensTheNextLevel() {
        MusicCache m = start(3);
        GameScreen2.maxUnlocked = 1;
        int kills = GameScreen2.getInstance().killCount, score = GameScreen2.getInstance().totalScore;
        m.toCome = 0;
        m.remaining = 1;
        // View 104, 128 is map 224, 448, in the player's column above it.
        m.enemies[0] = new EnemyTank(104, 128, 0);
        // 0x100 fires, and the following frames carry the shell to the enemy.
        m.update(0, 0x100);
        for (int i = 0; i < 30 && m.mode == 1; i++) {
            m.update(0, 0);
        }
        assertEquals(3, m.mode);
        assertEquals(kills + 1, GameScreen2.getInstance().killCount);
        // 90 + 3 × 10.
        assertEquals(score + 120, GameScreen2.getInstance().totalScore);
        // max(1, min(3, 19)).
        assertEquals(3, GameScreen2.maxUnlocked);
        assertEquals(3, ChannelProvider.getChannel().maxUnlocked);
        assertResultShown();
    }

    @Test
    public void losingTheLastHitPointLosesTheLevel() {
        MusicCache m = start(2);
        GameScreen2.maxUnlocked = 0;
        Actor.hp = 1;
        m.toCome = 0;
        // View 104, 240 is map 224, 560, overlapping the player at 576, so resolveHit takes the
        // last hp.
        m.enemies[0] = new EnemyTank(104, 240, 0);
        m.update(0, 0);
        assertEquals(0, Actor.hp);
        assertEquals(4, m.mode);
        // A loss unlocks nothing.
        assertEquals(0, GameScreen2.maxUnlocked);
        assertResultShown();
    }
}
