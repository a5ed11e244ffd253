// Stand-in for Applied Energistics 2 (appeng.api.implementations): only what this project calls.
package appeng.api.implementations;

public interface ICraftingPatternItem {
    appeng.api.networking.crafting.ICraftingPatternDetails getPatternForItem(net.minecraft.item.ItemStack stack, net.minecraft.world.World world);
}
