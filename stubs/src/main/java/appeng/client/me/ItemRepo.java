// Stand-in for appeng (appeng.client.me): only what this project calls.
package appeng.client.me;

public class ItemRepo {
    public void postUpdate(appeng.api.storage.data.IAEItemStack a0) { }
    public void updateView() { }
    public boolean hasPower() { return false; }
    public void setViewCell(net.minecraft.item.ItemStack[] a0) { }
}
