// Stand-in for Avaritia (fox.spiteful.avaritia.crafting): only what this project calls.
package fox.spiteful.avaritia.crafting;

import java.util.ArrayList;
import java.util.List;

/** The neutronium compressor's recipes. */
public class CompressorManager {
    private static final List<CompressorRecipe> recipes = new ArrayList<>();
    public static List<CompressorRecipe> getRecipes() { return recipes; }
}
