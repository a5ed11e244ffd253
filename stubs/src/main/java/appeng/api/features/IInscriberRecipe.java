// Stand-in for Applied Energistics 2 (appeng.api.features): only what this project calls.
package appeng.api.features;

public interface IInscriberRecipe {
    net.minecraft.item.ItemStack getOutput();
}
