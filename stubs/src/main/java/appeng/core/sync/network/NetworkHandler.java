// Stand-in for Applied Energistics 2 (appeng.core.sync.network): only what this project calls.
package appeng.core.sync.network;

public class NetworkHandler {
    public static final NetworkHandler instance = new NetworkHandler();
    public void sendToServer(appeng.core.sync.AppEngPacket packet) { }
}
