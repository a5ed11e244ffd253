// Stand-in for GregTech 6's API (gregapi.recipes.handlers): only what this project calls.
package gregapi.recipes.handlers;

public class RecipeMapHandlerPrefix {
    private gregapi.oredict.OreDictPrefix[] mOutputPrefixes = new gregapi.oredict.OreDictPrefix[0];
    private gregapi.code.ICondition<gregapi.oredict.OreDictMaterial> mCondition;
    /** The material the output is made of; the input's own material here. */
    public gregapi.oredict.OreDictMaterial getOutputMaterial(gregapi.oredict.OreDictMaterial a0) { return a0; }
}
