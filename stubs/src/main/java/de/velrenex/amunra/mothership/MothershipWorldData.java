// Stand-in for AmunRa (de.velrenex.amunra.mothership): only what this project calls.
package de.velrenex.amunra.mothership;

/** The motherships known to this side; the client moves each one a tick along its course. */
public class MothershipWorldData {
    private final java.util.List<Runnable> clientTickers = new java.util.ArrayList<>();
    public void tickAllMothershipsClient() { for (Runnable ticker : clientTickers) ticker.run(); }
}
