import java.util.Random;

/**
 * An enemy tank, in view space (map x minus the scroll). offsetX and offsetY are its hitbox offsets
 * inside the 32 x 32 sprite; direction 9 is a wreck.
 */
final class EnemyTank {

    private static final Random random = new Random();

    int x, y, offsetX = 3, offsetY = 3, hitboxWidth = 25, hitboxHeight = 25;
    int speed;
    /** Frames of boost left; for a wreck, frames until it is removed. */
    int timer;
    /** 1 up, 2 down, 3 left, 4 right, 9 a wreck; a new tank drives down. */
    int direction = 2;
    private int lastX, lastY;

    EnemyTank(int x, int y, int speed) {
        this.x = lastX = x;
        this.y = lastY = y;
        this.speed = speed;
    }

    /** A random number from 0 to n - 1. */
    static int rnd(int n) {
        // The unsigned shift drops the sign bit, so the remainder is never negative.
        return (random.nextInt() >>> 1) % n;
    }

    int getDirection() {
        return direction;
    }

    /** Drives one frame, turning now and then; twice as fast while boosted. */
    void move() {
        // Turns on about one frame in 40.
        if (rnd(40) == 0) {
            turnRandom();
        }
        // Kept so restorePosition can undo this frame's step.
        lastX = x;
        lastY = y;
        int step = timer > 0 ? speed * 2 : speed;
        if (timer > 0) {
            timer--;
        }
        x += Actor.DX[direction] * step;
        y += Actor.DY[direction] * step;
    }

    /** Keeps the map position when the view moves by dx, dy. */
    void shift(int dx, int dy) {
        x -= dx;
        y -= dy;
        lastX -= dx;
        lastY -= dy;
    }

    void restorePosition() {
        x = lastX;
        y = lastY;
    }

    /** After ramming the player: turns back and speeds away for 10 frames. */
    void boost() {
        // Swaps 1 with 2 and 3 with 4; e.g. up 1 gives (0 ^ 1) + 1 = 2, down.
        direction = ((direction - 1) ^ 1) + 1;
        timer = 10;
    }

    void turnRandom() {
        // Adds 1 to 3 and wraps, so the tank always turns; e.g. from 4 the result is 1, 2 or 3.
        direction = (direction + rnd(3)) % 4 + 1;
    }

    /** Shot: a wreck for 8 frames. */
    void destroy() {
        direction = 9;
        timer = 8;
    }
}
