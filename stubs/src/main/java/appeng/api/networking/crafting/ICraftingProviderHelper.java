// Stand-in for Applied Energistics 2 (appeng.api.networking.crafting): only what this project calls.
package appeng.api.networking.crafting;

public interface ICraftingProviderHelper {
    void addCraftingOption(ICraftingProvider medium, ICraftingPatternDetails details);
}
