/** The platform's settings. */
public final class Config {

    /** Milliseconds the platform canvas waits per frame beyond its usual pause. */
    int delay;
}
