/** A Menu of ListItems: the platform's lists. */
public final class Form2 extends Menu {
}
