/** Orders two objects: negative, zero or positive. */
public interface Comparer {

    /**
     * Negative when first comes before second, positive when after, zero when equal.
     */
    int compare(Object first, Object second);
}
