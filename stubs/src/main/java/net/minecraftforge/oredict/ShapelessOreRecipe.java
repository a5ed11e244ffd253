// Stand-in for Forge (net.minecraftforge.oredict): only what this project calls.
package net.minecraftforge.oredict;

public class ShapelessOreRecipe implements net.minecraft.item.crafting.IRecipe {
    private final net.minecraft.item.ItemStack output;
    private final java.util.ArrayList<Object> input = new java.util.ArrayList<>();

    public ShapelessOreRecipe(net.minecraft.block.Block result, Object... recipe) { this(new net.minecraft.item.ItemStack(result), recipe); }
    public ShapelessOreRecipe(net.minecraft.item.Item result, Object... recipe) { this(new net.minecraft.item.ItemStack(result), recipe); }
    public ShapelessOreRecipe(net.minecraft.item.ItemStack result, Object... recipe) {
        output = result == null ? null : result.func_77946_l();
        // An ingredient of any other type is kept as it is here and never matches, so the recipe
        // can't be crafted. Forge throws a RuntimeException for it instead.
        for (Object ingredient : recipe) input.add(ShapedOreRecipe.ingredient(ingredient));
    }

    public java.util.ArrayList<Object> getInput() { return input; }
    public net.minecraft.item.ItemStack func_77571_b() { return output; }
    public net.minecraft.item.ItemStack func_77572_b(net.minecraft.inventory.InventoryCrafting grid) { return output == null ? null : output.func_77946_l(); }

    /** Every stack in the grid takes one ingredient, and every ingredient is taken. */
    public boolean func_77569_a(net.minecraft.inventory.InventoryCrafting grid, net.minecraft.world.World world) {
        java.util.List<Object> left = new java.util.ArrayList<>(input);
        for (int i = 0; i < grid.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack stack = grid.func_70301_a(i);
            if (stack == null) continue;
            boolean found = false;
            for (java.util.Iterator<Object> it = left.iterator(); it.hasNext() && !found; ) if (ShapedOreRecipe.matches(it.next(), stack)) { it.remove(); found = true; }
            if (!found) return false;
        }
        return left.isEmpty();
    }
}
