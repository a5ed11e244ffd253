// Stand-in for Applied Energistics 2 (appeng.api.implementations.tiles): only what this project calls.
package appeng.api.implementations.tiles;

public interface ICraftingMachine {
    boolean pushPattern(appeng.api.networking.crafting.ICraftingPatternDetails details, net.minecraft.inventory.InventoryCrafting table, net.minecraftforge.common.util.ForgeDirection direction);
    boolean acceptsPlans();
    net.minecraft.item.ItemStack getCrafterIcon();
}
