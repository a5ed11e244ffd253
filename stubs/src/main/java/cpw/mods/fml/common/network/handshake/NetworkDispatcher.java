// Stand-in for FML (cpw.mods.fml.common.network.handshake): only what this project calls.
package cpw.mods.fml.common.network.handshake;

/** One connection's FML handshake; a rejected handshake closes the connection with its reason. */
public class NetworkDispatcher {
    private String rejection;

    public void rejectHandshake(String reason) { rejection = reason; }
    public boolean isClosed() { return rejection != null; }
}
