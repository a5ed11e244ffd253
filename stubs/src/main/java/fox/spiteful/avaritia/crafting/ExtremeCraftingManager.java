// Stand-in for Avaritia (fox.spiteful.avaritia.crafting): only what this project calls.
package fox.spiteful.avaritia.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

/** The 9x9 extreme crafting table's recipes: the first that matches the grid gives the result. */
public class ExtremeCraftingManager {
    private static final ExtremeCraftingManager instance = new ExtremeCraftingManager();
    private final List<IRecipe> recipes = new ArrayList<>();
    public static ExtremeCraftingManager getInstance() { return instance; }
    public List<IRecipe> getRecipeList() { return recipes; }
    public ItemStack findMatchingRecipe(InventoryCrafting matrix, World world) {
        for (IRecipe recipe : recipes) if (recipe.func_77569_a(matrix, world)) return recipe.func_77572_b(matrix);
        return null;
    }
}
