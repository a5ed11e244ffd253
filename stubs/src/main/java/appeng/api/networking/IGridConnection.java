// Stand-in for appeng (appeng.api.networking): only what this project calls.
package appeng.api.networking;

public class IGridConnection {
    public net.minecraftforge.common.util.ForgeDirection getDirection(appeng.api.networking.IGridNode a0) { return null; }
    public Object getUsedChannels() { return null; }
}
