// Stand-in for Applied Energistics 2 (appeng.tile.grid): only what this project calls.
package appeng.tile.grid;

import appeng.me.helpers.AENetworkProxy;

public class AENetworkTile extends appeng.tile.AEBaseTile {
    private final AENetworkProxy proxy = new AENetworkProxy(this);
    protected boolean ready;
    public AENetworkProxy getProxy() { return proxy; }
    /** Ready in a server world, its node joins the network. */
    public void onReady() { ready = true; if (field_145850_b != null && !field_145850_b.field_72995_K) proxy.onReady(); }
    /** A tile in a world becomes ready on its first tick. */
    @Override public void func_145845_h() { if (!ready && field_145850_b != null) onReady(); }
    /** Removed or unloaded, its node leaves the network. */
    @Override public void func_145843_s() { super.func_145843_s(); proxy.invalidate(); }
    @Override public void onChunkUnload() { proxy.invalidate(); }
    public appeng.api.util.DimensionalCoord getLocation() { return new appeng.api.util.DimensionalCoord(this); }
    public appeng.api.util.AECableType getCableConnectionType(net.minecraftforge.common.util.ForgeDirection dir) { return appeng.api.util.AECableType.SMART; }
}
