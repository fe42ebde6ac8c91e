/** Receives the text typed in CommandScreen once OK is accepted. */
public interface ResultListener {

    void onResult(CommandScreen screen, byte mode);
}
