// Stand-in for Applied Energistics 2 (appeng.me): only what this project calls.
package appeng.me;

import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import net.minecraftforge.common.util.ForgeDirection;

/** A link between two nodes; it counts the channels it carries in one int. */
public class GridConnection implements IGridConnection {
    private final IGridNode sideA, sideB;
    private final ForgeDirection fromA;
    /** Low byte: the channels of the last finished pass; the byte above: those routed in the pass under way. */
    private int channelData;

    public GridConnection(IGridNode sideA, IGridNode sideB, ForgeDirection fromA) {
        this.sideA = sideA;
        this.sideB = sideB;
        this.fromA = fromA;
        sideA.getConnections().add(this);
        sideB.getConnections().add(this);
    }

    public ForgeDirection getDirection(IGridNode side) { return side == sideA ? fromA : side == sideB ? fromA.getOpposite() : ForgeDirection.UNKNOWN; }
    public int getUsedChannels() { return channelData & 255; }
    public int getLastUsedChannels() { return channelData >> 8 & 255; }
    public void setControllerRoute(int channels) { channelData = channelData & 255 | channels << 8; }
    public boolean canSupportMoreChannels() { return getLastUsedChannels() < 128; }
    /** Ends the pass: the routed channels become the used ones. */
    public void finalizeChannels() { channelData = channelData & -256 | getLastUsedChannels(); }
}
