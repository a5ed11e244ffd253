// Stand-in for FML (cpw.mods.fml.common.network): only what this project calls.
package cpw.mods.fml.common.network;

public class FMLNetworkEvent {
    public static class ClientDisconnectionFromServerEvent {
    }
    public static class ClientConnectedToServerEvent {
    }
}
