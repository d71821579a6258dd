// Stand-in for the second video player (a media library that no registry serves here): it renders nothing,
// it only keeps what it was asked to play, so that the app's choice of player can run.
package player;

public class SecondPlayer {
    private String source;

    public void play(String source) {
        this.source = source;
    }

    public void stop() {
        source = null;
    }

    /** What is playing, or null. */
    public String getSource() {
        return source;
    }
}
