// Stand-in for Applied Energistics 2 (appeng.api.networking): only what this project calls.
package appeng.api.networking;

public interface IGridConnection {
    net.minecraftforge.common.util.ForgeDirection getDirection(IGridNode side);
    int getUsedChannels();
}
