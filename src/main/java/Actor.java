/** The player's tank, in map space; its 25 x 25 hitbox sits 3 px inside the 32 x 32 sprite. */
final class Actor {

    /** Steps for directions 1 up, 2 down, 3 left, 4 right. */
    static final int[] DX = { 0, 0, 0, -1, 1 }, DY = { 0, -1, 1, 0, 0 };

    /**
     * Shared by every Actor; bounce never takes it below zero.
     */
    static int hp;

    int x, y, offsetX = 3, offsetY = 3, width = 25, height = 25;
    private int direction = 1;

    Actor(int x, int y) {
        this.x = x;
        this.y = y;
    }

    int getDirection() {
        return direction;
    }

    /** Faces d and drives 3 px that way. */
    void move(int d) {
        direction = d;
        // d must be 0 to 4; index 0 of DX and DY is no step.
        x += DX[d] * 3;
        y += DY[d] * 3;
    }

    /** Rammed by an enemy: one hp less, pushed back 6 px. */
    void bounce() {
        if (hp > 0) {
            hp--;
        }
        // Pushed against its facing, the way it was driving when rammed.
        x -= DX[direction] * 6;
        y -= DY[direction] * 6;
    }

    /** Bricks (flag 2) give way: driving into one clears it. */
    boolean isBlocking(int flag) {
        return flag == 2;
    }
}
