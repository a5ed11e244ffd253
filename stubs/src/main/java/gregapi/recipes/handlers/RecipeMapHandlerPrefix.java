// Stand-in for gregapi (gregapi.recipes.handlers): only what this project calls.
package gregapi.recipes.handlers;

public class RecipeMapHandlerPrefix {
    public Object getOutputMaterial(gregapi.oredict.OreDictMaterial a0) { return null; }
}
