// Stand-in for Applied Energistics 2 (appeng.api.networking.crafting): only what this project calls.
package appeng.api.networking.crafting;

public interface ICraftingProvider {
    void provideCrafting(ICraftingProviderHelper helper);
    boolean pushPattern(ICraftingPatternDetails details, net.minecraft.inventory.InventoryCrafting table);
    boolean isBusy();
}
