// Stand-in for appeng (appeng.tile.inventory): only what this project calls.
package appeng.tile.inventory;

public class AppEngInternalInventory {
    public void writeToNBT(net.minecraft.nbt.NBTTagCompound a0, String a1) { }
    public void readFromNBT(net.minecraft.nbt.NBTTagCompound a0, String a1) { }
    public void func_70299_a(int a0, Object a1) { }
    public net.minecraft.item.ItemStack func_70301_a(int a0) { return null; }
}
