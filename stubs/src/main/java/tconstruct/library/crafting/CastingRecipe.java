// Stand-in for Tinkers' Construct (tconstruct.library.crafting): only what this project calls.
package tconstruct.library.crafting;

/** One casting-table or basin recipe: fluid poured, item made, ticks to cool. */
public class CastingRecipe {
    public net.minecraftforge.fluids.FluidStack castingMetal;
    public net.minecraft.item.ItemStack output;
    public int coolTime;
    public CastingRecipe(net.minecraft.item.ItemStack output, net.minecraftforge.fluids.FluidStack metal, int coolTime) { this.output = output; this.castingMetal = metal; this.coolTime = coolTime; }
}
