import java.util.Vector;

/** One entry of a list from the server. */
public final class ItemData {

    /**
     * From the first field of a server line, the title from the second.
     */
    String label;
    String title;
    /** Param entries. */
    Vector params = new Vector();
}
