/** Saved progress: the index of the highest open level. */
public final class ChannelInfo {

    /**
     * Stored as one int in record 1 of the store.
     */
    public int maxUnlocked;
}
