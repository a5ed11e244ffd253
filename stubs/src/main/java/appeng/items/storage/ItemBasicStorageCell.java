// Stand-in for appeng (appeng.items.storage): only what this project calls.
package appeng.items.storage;

public class ItemBasicStorageCell {
    public Object totalBytes;
    public Object perType;
    public Object idleDrain;
    public Object field_77791_bV;
    public void func_77625_d(int a0) { }
    public void func_111206_d(String a0) { }
    public Object func_111208_A() { return null; }
    public net.minecraft.inventory.IInventory getUpgradesInventory(net.minecraft.item.ItemStack a0) { return null; }
}
