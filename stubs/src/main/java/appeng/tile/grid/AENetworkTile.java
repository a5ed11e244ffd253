// Stand-in for Applied Energistics 2 (appeng.tile.grid): only what this project calls.
package appeng.tile.grid;

import appeng.me.helpers.AENetworkProxy;

public class AENetworkTile extends appeng.tile.AEBaseTile {
    private final AENetworkProxy proxy = new AENetworkProxy(this);
    protected boolean ready;
    public AENetworkProxy getProxy() { return proxy; }
    public void onReady() { ready = true; }
    /** A tile in a world becomes ready on its first tick. */
    @Override public void func_145845_h() { if (!ready && field_145850_b != null) onReady(); }
    public appeng.api.util.DimensionalCoord getLocation() { return new appeng.api.util.DimensionalCoord(this); }
    public appeng.api.util.AECableType getCableConnectionType(net.minecraftforge.common.util.ForgeDirection dir) { return appeng.api.util.AECableType.SMART; }
}
