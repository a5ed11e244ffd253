// Stand-in for Applied Energistics 2 (appeng.me): only what this project calls.
package appeng.me;

import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import java.util.ArrayList;
import java.util.List;

/** A machine's place in the network: its connections and the channels routed through it. */
public class GridNode implements IGridNode {
    private final Object machine;
    private final List<IGridConnection> connections = new ArrayList<>();
    private int usedChannels;
    /** The server tick at which the grid last ticked this node's device, or woke it. */
    public long lastTicked;

    public GridNode(Object machine) { this.machine = machine; }
    public List<IGridConnection> getConnections() { return connections; }
    public Object getMachine() { return machine; }
    public int getMaxChannels() { return 0; }
    public int getUsedChannels() { return usedChannels; }
    /** Routes one more channel through the node while its limit allows; false once it is full. */
    public boolean useChannel() {
        if (usedChannels >= getMaxChannels()) return false;
        usedChannels++;
        return true;
    }
}
