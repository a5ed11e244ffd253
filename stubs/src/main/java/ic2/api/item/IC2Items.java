// Stand-in for IndustrialCraft 2 (ic2.api.item): only what this project calls.
package ic2.api.item;

public class IC2Items {
    /** IC2's item of that name, as registered under the mod id "IC2". */
    public static net.minecraft.item.ItemStack getItem(String a0) { return cpw.mods.fml.common.registry.GameRegistry.findItemStack("IC2", a0, 1); }
}
