/**
 * The battle's tile map, 15 x 20 tiles of 32 pixels: flag 0 free, 1 solid, 2 brick. Columns 1, 7
 * and 13 are kept free from top to bottom, so enemies can come in there. The view of
 * GameMain.screenWidth x screenHeight follows the player and starts at scrollX(), scrollY().
 */
final class Bounds {

    static final int COLS = 15, ROWS = 20;

    private static final String MAP =
              "101111101111101"
            + "100000000000001"
            + "100220101022001"
            + "100220101022001"
            + "100000000000001"
            + "101102202201101"
            + "100000000000001"
            + "102011000110201"
            + "102000000000201"
            + "100022101220001"
            + "100000000000001"
            + "101202000202101"
            + "100000000000001"
            + "102201101102201"
            + "100000000000001"
            + "100110202011001"
            + "100000000000001"
            + "102020000020201"
            + "100000000000001"
            + "111111111111111";

    private final byte[] tiles = new byte[COLS * ROWS];
    private int viewX, viewY;

    Bounds() {
        for (int i = 0; i < tiles.length; i++) {
            // One character per tile, row by row: 15 x 20 gives 300 characters, each '0' to '2'.
            tiles[i] = (byte) (MAP.charAt(i) - '0');
        }
    }

    /** The flag of the tile under map point x, y; outside the map is solid. */
    int tileFlag(int x, int y) {
        // The map is 480 x 640 px; anything beyond it blocks like a solid tile.
        if (x < 0 || y < 0 || x >= COLS * 32 || y >= ROWS * 32) {
            return 1;
        }
        // The shift by 5 divides by 32; e.g. x 70, y 40 is row 1, column 2, index 17.
        return tiles[(y >> 5) * COLS + (x >> 5)];
    }

    /** The left edge of the tile holding x; the shift rounds down for negative x too. */
    int snapX(int x) {
        // e.g. -5 snaps to -32, where dividing by 32 and multiplying back would give 0.
        return x >> 5 << 5;
    }

    int snapY(int y) {
        return y >> 5 << 5;
    }

    int rowOf(int y) {
        return y >> 5;
    }

    int colOf(int x) {
        return x >> 5;
    }

    void clearTile(int row, int col) {
        // A row or column outside the map is ignored.
        if (row >= 0 && col >= 0 && row < ROWS && col < COLS) {
            tiles[row * COLS + col] = 0;
        }
    }

    int scrollX() {
        return viewX;
    }

    int scrollY() {
        return viewY;
    }

    /** Centres a w x h view on map point x, y, kept inside the map. */
    void follow(int x, int y, int w, int h) {
        // e.g. a 240 px view at x 400 starts at 240, the map's 480 less 240; a view wider than the
        // map starts at 0.
        viewX = Math.max(0, Math.min(x - w / 2, COLS * 32 - w));
        viewY = Math.max(0, Math.min(y - h / 2, ROWS * 32 - h));
    }
}
