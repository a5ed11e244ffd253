// Stand-in for AmunRa (de.velrenex.amunra.nei.recipehandler): only what this project calls.
package de.velrenex.amunra.nei.recipehandler;

import java.util.LinkedHashSet;
import java.util.Set;
import micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe;

/** NEI's page of the shuttle's NASA workbench recipes: the recipes it holds (none are added here). */
public class ARNasaWorkbenchShuttle extends codechicken.nei.recipe.TemplateRecipeHandler {
    private final Set<INasaWorkbenchRecipe> recipes = new LinkedHashSet<>();

    @Override
    public String getRecipeName() { return "Shuttle"; }

    public Set<INasaWorkbenchRecipe> getRecipes() { return recipes; }
}
