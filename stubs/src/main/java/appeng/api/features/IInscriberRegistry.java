// Stand-in for appeng (appeng.api.features): only what this project calls.
package appeng.api.features;

public class IInscriberRegistry {
    public Object getRecipes() { return null; }
    public void removeRecipe(appeng.api.features.IInscriberRecipe a0) { }
}
