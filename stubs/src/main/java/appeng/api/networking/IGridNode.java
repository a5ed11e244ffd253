// Stand-in for Applied Energistics 2 (appeng.api.networking): only what this project calls.
package appeng.api.networking;

public interface IGridNode {
    java.util.List<IGridConnection> getConnections();
    Object getMachine();
}
