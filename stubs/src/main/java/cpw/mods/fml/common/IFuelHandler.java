// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public interface IFuelHandler {
    int getBurnTime(net.minecraft.item.ItemStack a0);
}
