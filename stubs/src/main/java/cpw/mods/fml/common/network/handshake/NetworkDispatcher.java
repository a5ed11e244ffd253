// Stand-in for FML (cpw.mods.fml.common.network.handshake): only what this project calls.
package cpw.mods.fml.common.network.handshake;

public class NetworkDispatcher {
}
