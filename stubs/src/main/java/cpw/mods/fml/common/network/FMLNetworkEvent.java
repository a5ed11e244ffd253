// Stand-in for FML (cpw.mods.fml.common.network): only what this project calls.
package cpw.mods.fml.common.network;

public class FMLNetworkEvent extends cpw.mods.fml.common.eventhandler.Event {
    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
    }
}
