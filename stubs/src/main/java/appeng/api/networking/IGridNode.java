// Stand-in for appeng (appeng.api.networking): only what this project calls.
package appeng.api.networking;

public class IGridNode {
    public java.util.List getConnections() { return null; }
    public Object getMachine() { return null; }
}
