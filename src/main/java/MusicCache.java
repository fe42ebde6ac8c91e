import javax.microedition.lcdui.Graphics;

/**
 * The battle, screen 5. mode 1 runs it, 2 paused, 3 won, 4 lost, 6 quit. The player and the
 * shells are in map space, the enemies in view space; enemies come in at the top of the view.
 */
public final class MusicCache {

    private static MusicCache instance;

    /** Map columns free from top to bottom, where enemies come in. */
    private static final int[] LANES = { 1, 7, 13 };

    int mode;
    int level = 1;
    Bounds bounds;
    Actor player;
    /** At most three enemies at once; slot i fires shell i + 1. */
    EnemyTank[] enemies;
    /** Enemies still to come in, enemies not yet shot, their speed. */
    int toCome, remaining, speed;
    /** Shells in map space, direction 0 for none; shell 0 is the player's. */
    int[] shotX, shotY, shotDir;
    private int ticks;

    public static MusicCache getInstance() {
        if (instance == null) {
            instance = new MusicCache();
        }
        return instance;
    }

    /** n is 1-based. */
    public void setLevel(int n) {
        level = n;
    }

    /** Sets up the level: fresh map, the player at the bottom, no enemies yet. */
    public void loadImages(LoadingScreen loader) {
        loader.message = "布置战场...";
        bounds = new Bounds();
        // Map tile column 7, row 18 with 32 px tiles.
        player = new Actor(7 * 32, 18 * 32);
        Actor.hp = 3;
        enemies = new EnemyTank[3];
        shotX = new int[4];
        shotY = new int[4];
        shotDir = new int[4];
        // Level 1 has 5 enemies at speed 1; level 6 has 10 at speed 2.
        toCome = remaining = 4 + level;
        speed = 1 + level / 6;
        ticks = 0;
        // The view is centred on the tank's middle, 16 px into its 32 px box.
        bounds.follow(player.x + 16, player.y + 16, GameMain.screenWidth, GameMain.screenHeight);
        GameScreen2.getInstance().setState(1);
        setMode(1);
    }

    public void release() {
        bounds = null;
        player = null;
        enemies = null;
        shotX = shotY = shotDir = null;
        mode = 0;
    }

    public void setMode(int m) {
        mode = m;
        if (m == 6) {
            GameMain.getInstance().changeScreen(5, 8);
        }
    }

    void update(int held, int pressed) {
        GameScreen2 screen = GameScreen2.getInstance();
        // Pause is checked before anything moves this frame.
        if ((pressed & 0x800) != 0) {
            screen.setState(2);
            mode = 2;
            return;
        }
        // The first held bit wins: 1, 4, 0x10 and 0x40 give directions 1 to 4, so there are no
        // diagonals.
        int d = (held & 1) != 0 ? 1 : (held & 4) != 0 ? 2 : (held & 0x10) != 0 ? 3 : (held & 0x40) != 0 ? 4 : 0;
        if (d != 0) {
            player.move(d);
        }
        CollisionUtil.resolvePlayerTiles(bounds, player);
        // Only one player shell can be in flight at a time.
        if ((pressed & 0x100) != 0 && shotDir[0] == 0) {
            fire(0, player.x, player.y, player.getDirection());
        }
        // This is the view's scroll this frame. Each enemy is shifted by it so that it keeps its
        // map place.
        int dx = bounds.scrollX(), dy = bounds.scrollY();
        bounds.follow(player.x + 16, player.y + 16, GameMain.screenWidth, GameMain.screenHeight);
        dx = bounds.scrollX() - dx;
        dy = bounds.scrollY() - dy;
        for (int i = 0; i < 3; i++) {
            EnemyTank e = enemies[i];
            if (e == null) {
                continue;
            }
            e.shift(dx, dy);
            // Direction 9 marks a wreck. It counts its timer down, then frees the slot.
            if (e.getDirection() == 9) {
                if (--e.timer < 0) {
                    enemies[i] = null;
                }
                continue;
            }
            e.move();
            if (CollisionUtil.resolveSpriteTiles(bounds, e)) {
                e.turnRandom();
            }
            // Slot i owns shell i + 1 and fires only when that shell is free and rnd(60) gives 0.
            if (shotDir[i + 1] == 0 && EnemyTank.rnd(60) == 0) {
                // Adding the scroll turns the enemy's view place into map space for the shell.
                fire(i + 1, bounds.scrollX() + e.x, bounds.scrollY() + e.y, e.getDirection());
            }
        }
        for (int i = 0; i < 3; i++) {
            // Each unordered pair is separated once.
            for (int j = i + 1; j < 3; j++) {
                CollisionUtil.separatePair(enemies[i], enemies[j]);
            }
            if (enemies[i] != null) {
                CollisionUtil.resolveHit(player, enemies[i], bounds);
            }
        }
        // ticks advances only while enemies are still to come; a spawn is tried every 30 frames.
        if (toCome > 0 && ++ticks % 30 == 0) {
            spawn();
        }
        for (int i = 0; i < 4; i++) {
            if (shotDir[i] != 0) {
                moveShot(i, screen);
            }
        }
        // A win is checked before a loss, so a last kill on the frame of the last hit still wins.
        if (remaining <= 0) {
            // The unlocked level is capped at 19 and never goes down.
            GameScreen2.maxUnlocked = Math.max(GameScreen2.maxUnlocked, Math.min(level, 19));
            ChannelProvider.saveChannel(GameScreen2.maxUnlocked);
            screen.setState(3);
            mode = 3;
        } else if (Actor.hp <= 0) {
            screen.setState(4);
            mode = 4;
        }
    }

    /** A new enemy at the top of the view, in a lane that hitsAnyObject finds free. */
    private void spawn() {
        for (int slot = 0; slot < 3; slot++) {
            if (enemies[slot] == null) {
                // Lanes are tried once each, starting from a random one. If none fits, toCome is
                // unchanged and the next try comes 30 frames later.
                for (int k = 0, first = EnemyTank.rnd(3); k < 3; k++) {
                    int px = LANES[(first + k) % 3] * 32 - bounds.scrollX();
                    // Only a lane wholly inside the view is used. At scroll 120 with width 240: 32
                    // − 120 is below 0, 224 − 120 = 104 fits, and 416 − 120 = 296 is above 208.
                    if (px >= 0 && px <= GameMain.screenWidth - 32
                            && !CollisionUtil.hitsAnyObject(px, 1, 30, 30, bounds, enemies, player)) {
                        enemies[slot] = new EnemyTank(px, 1, speed);
                        toCome--;
                        return;
                    }
                }
                // Only the first empty slot is tried.
                return;
            }
        }
    }

    /** Shell i leaves the muzzle of a tank at map x, y facing d. */
    private void fire(int i, int x, int y, int d) {
        // The tank's middle less half the 4 px shell (16 − 2), then 16 px out towards d.
        shotX[i] = x + 14 + Actor.DX[d] * 16;
        shotY[i] = y + 14 + Actor.DY[d] * 16;
        shotDir[i] = d;
    }

    /** Moves shell i 8 px: a tile stops it (a brick goes with it), a tank it hits takes it. */
    private void moveShot(int i, GameScreen2 screen) {
        // The shell moves 8 px a frame; the tile test uses its middle, 2 px in.
        int x = shotX[i] += Actor.DX[shotDir[i]] * 8, y = shotY[i] += Actor.DY[shotDir[i]] * 8;
        int flag = bounds.tileFlag(x + 2, y + 2);
        if (flag != 0) {
            // Flag 2 is a brick, which the shell clears; any other flag only stops it.
            if (flag == 2) {
                bounds.clearTile(bounds.rowOf(y + 2), bounds.colOf(x + 2));
            }
            shotDir[i] = 0;
        } else if (i > 0) {
            if (CollisionUtil.rectsOverlap(x, y, 4, 4, player.x + player.offsetX, player.y + player.offsetY,
                    player.width, player.height)) {
                shotDir[i] = 0;
                // hp never goes below 0.
                if (Actor.hp > 0) {
                    Actor.hp--;
                }
            }
        } else {
            for (int j = 0; j < 3; j++) {
                EnemyTank e = enemies[j];
                // Wrecks take no shells; enemy boxes are moved into map space for the test.
                if (e != null && e.getDirection() != 9 && CollisionUtil.rectsOverlap(x, y, 4, 4,
                        bounds.scrollX() + e.x + e.offsetX, bounds.scrollY() + e.y + e.offsetY,
                        e.hitboxWidth, e.hitboxHeight)) {
                    e.destroy();
                    shotDir[0] = 0;
                    remaining--;
                    screen.killCount++;
                    // Level 3 scores 90 + 30 = 120 per kill.
                    screen.totalScore += 90 + level * 10;
                    return;
                }
            }
        }
    }

    void paint(Graphics g) {
        // Nothing is drawn before loadImages or after release.
        if (bounds == null) {
            return;
        }
        int w = GameMain.screenWidth, h = GameMain.screenHeight, vx = bounds.scrollX(), vy = bounds.scrollY();
        g.setClip(0, 0, w, h);
        // >> 5 divides by 32, one extra tile for partial ones. Scroll 320 with height 320 draws
        // rows 10 to 20.
        for (int r = vy >> 5; r <= (vy + h) >> 5; r++) {
            for (int c = vx >> 5; c <= (vx + w) >> 5; c++) {
                int flag = bounds.tileFlag(c << 5, r << 5), x = (c << 5) - vx, y = (r << 5) - vy;
                if (flag != 0) {
                    g.setColor(flag == 1 ? 0x808080 : 0xa03020);
                    g.fillRect(x, y, 32, 32);
                    g.setColor(flag == 1 ? 0x606060 : 0x602010);
                    g.drawRect(x, y, 31, 15);
                    g.drawRect(x, y + 16, 31, 15);
                }
            }
        }
        // The player is in map space, so the view is subtracted; enemies are already in view
        // space.
        drawTank(g, player.x - vx, player.y - vy, player.getDirection(), 0x30b030);
        for (int i = 0; i < 3; i++) {
            EnemyTank e = enemies[i];
            if (e != null && e.getDirection() == 9) {
                g.setColor(0xff8000);
                // The blast has radius 2 × timer around the wreck's middle and shrinks as timer
                // falls.
                g.fillArc(e.x + 16 - e.timer * 2, e.y + 16 - e.timer * 2, e.timer * 4, e.timer * 4, 0, 360);
            } else if (e != null) {
                drawTank(g, e.x, e.y, e.getDirection(), 0xc03030);
            }
        }
        g.setColor(0xffff00);
        for (int i = 0; i < 4; i++) {
            if (shotDir[i] != 0) {
                g.fillRect(shotX[i] - vx, shotY[i] - vy, 4, 4);
            }
        }
    }

    /** A tank of the given colour at view x, y: body, turret and a barrel towards d. */
    private static void drawTank(Graphics g, int x, int y, int d, int colour) {
        int dx = Actor.DX[d], dy = Actor.DY[d], cx = x + 16, cy = y + 16;
        g.setColor(colour);
        g.fillRect(x + 3, y + 3, 26, 26);
        g.setColor(0x202020);
        g.fillRect(x + 10, y + 10, 12, 12);
        g.fillRect(dx == 0 ? cx - 2 : dx < 0 ? x : cx, dy == 0 ? cy - 2 : dy < 0 ? y : cy,
                dx == 0 ? 4 : 16, dy == 0 ? 4 : 16);
    }
}
