// Stand-in for appeng (appeng.parts.networking): only what this project calls.
package appeng.parts.networking;

public class PartDenseCable {
    public Object getItemStack() { return null; }
    public Object getCableColor() { return null; }
    public Object getProxy() { return null; }
    public Object getHost() { return null; }
    public appeng.api.networking.IGridNode getGridNode() { return null; }
}
