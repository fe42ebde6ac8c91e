/** The last key the platform canvas saw: a MIDP game action, or one of the soft keys. */
public final class Keys {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /**
     * 0 means no key; GameCanvas clears it after each frame.
     */
    static int lastKey;

    private Keys() {
    }
}
