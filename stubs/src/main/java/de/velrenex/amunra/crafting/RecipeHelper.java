// Stand-in for AmunRa (de.velrenex.amunra.crafting): only what this project calls.
package de.velrenex.amunra.crafting;

import java.util.*;
import micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe;

public class RecipeHelper {
    /** AmunRa's NASA workbench recipes, one list per workbench kind; read by reflection. */
    private static final Map<Object, List<INasaWorkbenchRecipe>> nasaWorkbenchRecipes = new HashMap<>();
}
