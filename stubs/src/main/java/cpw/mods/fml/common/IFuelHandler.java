// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public interface IFuelHandler {
    default int getBurnTime(net.minecraft.item.ItemStack a0) { return 0; }
}
