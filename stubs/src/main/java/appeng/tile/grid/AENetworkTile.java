// Stand-in for appeng (appeng.tile.grid): only what this project calls.
package appeng.tile.grid;

public class AENetworkTile {
    public double field_145851_c;
    public double field_145848_d;
    public double field_145849_e;
    public boolean func_145837_r() { return false; }
    public Object func_145831_w() { return null; }
    public Object getProxy() { return null; }
}
