import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays one sound resource at a time. */
public final class SoundPlayer {

    private static Player player;

    private SoundPlayer() {
    }

    /** loopCount -1 repeats until stopped; a play that fails leaves nothing playing. */
    static void play(String resource, int loopCount) {
        // Only one sound plays; the previous player is closed first.
        stop();
        try {
            // A missing resource or a bad stream ends in the catch.
            player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream(resource), "audio/midi");
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    static boolean isPlaying() {
        // False once the sound ends by itself, though the player stays open until stop.
        return player != null && player.getState() == Player.STARTED;
    }
}
