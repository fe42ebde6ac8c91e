/**
 * Axis-aligned rectangle tests and push-out rules for a scrolling tile game: hero against an enemy
 * tank, a 30-by-30 probe against live tanks and the hero, tank against tank, and each actor
 * against the tile map. Every rectangle test goes through rectsOverlap, and a tank whose direction
 * is 9 is left out of each tank rectangle test. The two tile methods read a flag at each hitbox
 * corner into the shared cornerHits array. Then, for directions 1 to 4, they move the actor back
 * beside a tile flagged 1 and slide it 2 pixels when only one leading corner is blocked.
 */
public final class CollisionUtil {

    /**
     * Static initializers run in textual order, so this null is assigned first and the static
     * block below then replaces it; moving this declaration below that block would leave the field
     * null.
     */
    public static SharedState shared = null;

    private CollisionUtil() { }
    static {
        shared = new SharedState();
    }
    /**
     * Scratch array of corner flags (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right),
     * overwritten by each call to either tile method; its contents only mean something during one
     * call, and two calls running at once on different threads would overwrite each other's
     * values.
     */
    private static int[] cornerHits = new int[4];

    /**
     * Returns false only when one box lies strictly past an edge of the other, so boxes that just
     * touch count as overlapping: for a at x 0 with width 10 and b at x 10, the test 0+10 < 10 is
     * false, so the x axis reports contact.
     */
    public static boolean rectsOverlap(int ax, int ay, int aw, int ah,
                                       int bx, int by, int bw, int bh) {

        if (ax + aw < bx || bx + bw < ax
                || ay + ah < by || by + bh < ay) return false;
        return true;
    }

    /**
     * The tank is tested after it is shifted by the scroll offset, so the hero and the tank are
     * compared in the same space.
     */
    public static void resolveHit(Actor hero, EnemyTank sprite, Bounds bounds) {
        // A tank whose direction is 9 is never tested or moved here.
        if (sprite.getDirection() == 9) return;

        boolean collided = rectsOverlap(
                hero.x + hero.offsetX, hero.y + hero.offsetY,
                hero.width, hero.height,
                bounds.scrollX() + sprite.x + sprite.offsetX,
                bounds.scrollY() + sprite.y + sprite.offsetY,
                sprite.hitboxWidth, sprite.hitboxHeight
        );
        // On overlap the tank is first returned to the position restorePosition holds, then
        // boosted, and only then does the hero bounce; without overlap none of the three runs.
        if (collided) {
            sprite.restorePosition();
            sprite.boost();
            hero.bounce();
        }
    }

    /**
     * Returns true at the first live tank the probe overlaps, before the hero is tested at all.
     * Null slots and direction-9 tanks are skipped, and with an empty array only the hero test
     * decides the result.
     */
    public static boolean hitsAnyObject(int px, int py, int pw, int ph,
                                        Bounds bounds, EnemyTank[] sprites, Actor hero) {

        // the probe box is fixed at 30x30 with its top at 1
        for (int i = 0; i < sprites.length; i++) {
            if (sprites[i] != null && sprites[i].getDirection() != 9) {
                boolean collided = rectsOverlap(px, 1, 30, 30,
                        sprites[i].x + sprites[i].offsetX,
                        sprites[i].y + sprites[i].offsetY,
                        sprites[i].hitboxWidth, sprites[i].hitboxHeight
                );
                if (collided) {
                    return true;
                }
            }
        }

        // Here the probe is shifted by the scroll offset while the hero stays in its own
        // coordinates; the tank test above compares the probe and the tanks unshifted.
        boolean heroHit = rectsOverlap(
                hero.x + hero.offsetX, hero.y + hero.offsetY,
                hero.width, hero.height,
                bounds.scrollX() + px, bounds.scrollY() + 1, 30, 30
        );
        if (heroHit) {
            return true;
        }
        return false;

    }

    /**
     * Both tanks are returned to their saved positions before either turns, so an overlapping pair
     * is undone first and then turnRandom runs on each. A null tank or one with direction 9 leaves
     * both untouched.
     */
    public static void separatePair(EnemyTank a, EnemyTank b) {

        if (a == null || b == null) return;
        if (a.getDirection() == 9 || b.getDirection() == 9) return;

        boolean collided = rectsOverlap(
                a.x + a.offsetX, a.y + a.offsetY, a.hitboxWidth, a.hitboxHeight,
                b.x + b.offsetX, b.y + b.offsetY, b.hitboxWidth, b.hitboxHeight
        );

        if (collided) {
            a.restorePosition();
            b.restorePosition();
            a.turnRandom();
            b.turnRandom();
        }
    }

    /**
     * Acts only on the two leading corners for the current direction, treating a flag of 1 as
     * solid. Both solid: the hero is snapped back beside the tile. One solid: snapped back and
     * slid 2 pixels toward the open corner, after clearing that open corner's tile if isBlocking
     * accepts its flag. Neither solid: each leading tile whose flag isBlocking accepts is cleared
     * and the hero is not moved. Any other direction only refreshes cornerHits.
     */
    public static void resolvePlayerTiles(Bounds bounds, Actor player) {

        // The right and bottom corners use x+offsetX+width and y+offsetY+height, the same edges
        // rectsOverlap uses.
        cornerHits[0] = bounds.tileFlag(player.x + player.offsetX, player.y + player.offsetY);
        cornerHits[1] = bounds.tileFlag(player.x + player.offsetX + player.width, player.y + player.offsetY);
        cornerHits[2] = bounds.tileFlag(player.x + player.offsetX, player.y + player.offsetY + player.height);
        cornerHits[3] = bounds.tileFlag(player.x + player.offsetX + player.width, player.y + player.offsetY + player.height);

        switch (player.getDirection()) {

            case 3: /* LEFT */ {
                if (cornerHits[0] == 1 && cornerHits[2] == 1) {

                    // Puts the hitbox's left edge one pixel past snapX plus 32: if snapX gives 64
                    // and offsetX is 4, x becomes 64+32-4+1 = 93, leaving the left edge at 97.
                    player.x = bounds.snapX(player.x + player.offsetX)
                            + 32 - player.offsetX + 1;
                    return;
                } else if (cornerHits[0] == 1) {

                    // The tile is cleared before the snap because rowOf and colOf read the hero's
                    // current position; once x is moved the computed column would differ.
                    if (player.isBlocking(cornerHits[2])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX));
                    }
                    player.x = bounds.snapX(player.x + player.offsetX)
                            + 32 - player.offsetX + 1;
                    // Slides down, toward the open bottom-left corner, so a hero that only clips a
                    // tile with its top corner can round it.
                    player.y += 2;
                    return;
                } else if (cornerHits[2] == 1) {

                    if (player.isBlocking(cornerHits[0])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX));
                    }
                    player.x = bounds.snapX(player.x + player.offsetX)
                            + 32 - player.offsetX + 1;
                    player.y -= 2;
                } else {

                    // Neither leading corner is flagged 1, so blocking tiles are removed and the
                    // hero keeps its position.
                    if (player.isBlocking(cornerHits[0])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX));
                    }
                    if (player.isBlocking(cornerHits[2])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX));
                    }
                }

                break;
            }
            case 4: /* RIGHT */ {
                if (cornerHits[1] == 1 && cornerHits[3] == 1) {

                    // Mirror of LEFT: the right edge ends one pixel before snapX of it; with snapX
                    // 128, offsetX 4 and width 24, x becomes 128-4-24-1 = 99 and the right edge
                    // 123.
                    player.x = bounds.snapX(player.x + player.offsetX + player.width)
                            - player.offsetX - player.width - 1;
                    return;
                } else if (cornerHits[1] == 1) {

                    if (player.isBlocking(cornerHits[3])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    player.x = bounds.snapX(player.x + player.offsetX + player.width)
                            - player.offsetX - player.width - 1;
                    player.y += 2;
                    return;
                } else if (cornerHits[3] == 1) {

                    if (player.isBlocking(cornerHits[1])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    player.x = bounds.snapX(player.x + player.offsetX + player.width)
                            - player.offsetX - player.width - 1;
                    player.y -= 2;
                } else {

                    player.isBlocking(cornerHits[1]);
                    player.isBlocking(cornerHits[3]);
                    if (player.isBlocking(cornerHits[1])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    if (player.isBlocking(cornerHits[3])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                }

                break;
            }
            case 1: /* UP */ {
                if (cornerHits[0] == 1 && cornerHits[1] == 1) {

                    // Same rule as LEFT on the y axis: the top edge ends one pixel past snapY plus
                    // 32.
                    player.y = bounds.snapY(player.y + player.offsetY)
                            + 32 - player.offsetY + 1;
                    return;
                } else if (cornerHits[0] == 1) {

                    if (player.isBlocking(cornerHits[1])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    player.y = bounds.snapY(player.y + player.offsetY)
                            + 32 - player.offsetY + 1;
                    // Top-left is blocked, so the slide goes right toward the open top-right
                    // corner.
                    player.x += 2;
                    return;
                } else if (cornerHits[1] == 1) {

                    if (player.isBlocking(cornerHits[0])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX));
                    }
                    player.y = bounds.snapY(player.y + player.offsetY)
                            + 32 - player.offsetY + 1;
                    player.x -= 2;
                } else {

                    if (player.isBlocking(cornerHits[1])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    if (player.isBlocking(cornerHits[0])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY),
                                bounds.colOf(player.x + player.offsetX));
                    }
                }

                break;
            }
            case 2: /* DOWN */ {
                if (cornerHits[2] == 1 && cornerHits[3] == 1) {

                    // The bottom edge ends one pixel above snapY of it, mirroring RIGHT.
                    player.y = bounds.snapY(player.y + player.offsetY + player.height)
                            - player.offsetY - player.height - 1;
                    return;
                } else if (cornerHits[2] == 1) {

                    if (player.isBlocking(cornerHits[3])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    player.y = bounds.snapY(player.y + player.offsetY + player.height)
                            - player.offsetY - player.height - 1;
                    player.x += 2;
                    return;
                } else if (cornerHits[3] == 1) {

                    if (player.isBlocking(cornerHits[2])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX));
                    }
                    player.y = bounds.snapY(player.y + player.offsetY + player.height)
                            - player.offsetY - player.height - 1;
                    player.x -= 2;
                } else {

                    player.isBlocking(cornerHits[2]);
                    player.isBlocking(cornerHits[3]);
                    if (player.isBlocking(cornerHits[3])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX + player.width));
                    }
                    if (player.isBlocking(cornerHits[2])) {
                        bounds.clearTile(bounds.rowOf(player.y + player.offsetY + player.height),
                                bounds.colOf(player.x + player.offsetX));
                    }
                }

                break;
            }
        }
    }

    /**
     * Same push-out as resolvePlayerTiles for a tank, using its hitbox size and never clearing
     * tiles; returns true only when the tank was moved. The scroll offset is added before sampling
     * and subtracted at the end, and every path reaches that subtraction, so an early return added
     * inside the switch would leave the tank shifted.
     */
    public static boolean resolveSpriteTiles(Bounds bounds, EnemyTank sprite) {

        boolean changed = false;

        sprite.x += bounds.scrollX();
        sprite.y += bounds.scrollY();

        cornerHits[0] = bounds.tileFlag(sprite.x + sprite.offsetX, sprite.y + sprite.offsetY);
        cornerHits[1] = bounds.tileFlag(sprite.x + sprite.offsetX + sprite.hitboxWidth, sprite.y + sprite.offsetY);
        cornerHits[2] = bounds.tileFlag(sprite.x + sprite.offsetX, sprite.y + sprite.offsetY + sprite.hitboxHeight);
        cornerHits[3] = bounds.tileFlag(sprite.x + sprite.offsetX + sprite.hitboxWidth, sprite.y + sprite.offsetY + sprite.hitboxHeight);

        // Directions outside 1 to 4 change nothing and the method returns false.
        switch (sprite.getDirection()) {

            case 3: {
                if (cornerHits[0] == 1 && cornerHits[2] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX)
                            + 32 - sprite.offsetX + 1;
                    changed = true;
                } else if (cornerHits[0] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX)
                            + 32 - sprite.offsetX + 1;
                    sprite.y += 2;
                    changed = true;
                } else if (cornerHits[2] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX)
                            + 32 - sprite.offsetX + 1;
                    sprite.y -= 2;
                    changed = true;
                }
                break;
            }
            case 4: {
                if (cornerHits[1] == 1 && cornerHits[3] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX + sprite.hitboxWidth)
                            - sprite.offsetX - sprite.hitboxWidth - 1;
                    changed = true;
                } else if (cornerHits[1] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX + sprite.hitboxWidth)
                            - sprite.offsetX - sprite.hitboxWidth - 1;
                    sprite.y += 2;
                    changed = true;
                } else if (cornerHits[3] == 1) {
                    sprite.x = bounds.snapX(sprite.x + sprite.offsetX + sprite.hitboxWidth)
                            - sprite.offsetX - sprite.hitboxWidth - 1;
                    sprite.y -= 2;
                    changed = true;
                }
                break;
            }
            case 1: {
                if (cornerHits[0] == 1 && cornerHits[1] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY)
                            + 32 - sprite.offsetY + 1;
                    changed = true;
                } else if (cornerHits[0] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY)
                            + 32 - sprite.offsetY + 1;
                    sprite.x += 2;
                    changed = true;
                } else if (cornerHits[1] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY)
                            + 32 - sprite.offsetY + 1;
                    sprite.x -= 2;
                    changed = true;
                }
                break;
            }
            case 2: {
                if (cornerHits[2] == 1 && cornerHits[3] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY + sprite.hitboxHeight)
                            - sprite.offsetY - sprite.hitboxHeight - 1;
                    changed = true;
                } else if (cornerHits[2] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY + sprite.hitboxHeight)
                            - sprite.offsetY - sprite.hitboxHeight - 1;
                    sprite.x += 2;
                    changed = true;
                } else if (cornerHits[3] == 1) {
                    sprite.y = bounds.snapY(sprite.y + sprite.offsetY + sprite.hitboxHeight)
                            - sprite.offsetY - sprite.hitboxHeight - 1;
                    sprite.x -= 2;
                    changed = true;
                }
                break;
            }
        }

        // The push-out made in shifted space carries over after the subtraction: with scrollX 100
        // a tank at 20 is tested at 120, pushed to 125, and ends at 25.
        sprite.x -= bounds.scrollX();
        sprite.y -= bounds.scrollY();

        return changed;
    }

}
