/** A named parameter of a list entry. */
public final class Param {

    String name;
    String label;
    /**
     * This is raw text; MenuScreen parses the "page" value as a number.
     */
    String value;
}
