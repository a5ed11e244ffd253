// Stand-in for EnderIO (crazypants.enderio.machine.crusher): only what this project calls.
package crazypants.enderio.machine.crusher;

import crazypants.enderio.machine.recipe.Recipe;
import java.util.ArrayList;
import java.util.List;

/** The SAG mill's recipes and grinding balls. */
public class CrusherRecipeManager {
    private static final CrusherRecipeManager INSTANCE = new CrusherRecipeManager();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Object> balls = new ArrayList<>();
    public static CrusherRecipeManager getInstance() { return INSTANCE; }
    public List<Recipe> getRecipes() { return recipes; }
    public List<Object> getBalls() { return balls; }
    public void addRecipe(Recipe recipe) { recipes.add(recipe); }
    /** The first recipe whose input accepts the stack, or null. */
    public Recipe getRecipeForInput(net.minecraft.item.ItemStack input) {
        for (Recipe r : recipes) if (r.isInputForRecipe(input)) return r;
        return null;
    }
}
