// Stand-in for appeng (appeng.tile.grid): only what this project calls.
package appeng.tile.grid;

public class AENetworkInvTile {
    public net.minecraft.world.World field_145850_b;
    public double field_145851_c;
    public double field_145848_d;
    public double field_145849_e;
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return null; }
    public void func_145843_s() { }
    public Object getProxy() { return null; }
    public void func_70296_d() { }
    public void markForUpdate() { }
    public boolean func_70300_a(net.minecraft.entity.player.EntityPlayer a0) { return false; }
    public boolean func_145837_r() { return false; }
    public Object func_145831_w() { return null; }
}
