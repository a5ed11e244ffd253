// Stand-in for Applied Energistics 2 (appeng.api.features): only what this project calls.
package appeng.api.features;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IInscriberRegistry {
    private final List<IInscriberRecipe> recipes = new ArrayList<>();
    public Collection<IInscriberRecipe> getRecipes() { return new ArrayList<>(recipes); }
    public void removeRecipe(IInscriberRecipe recipe) { recipes.remove(recipe); }
}
