// Stand-in for galaxyspace (galaxyspace.core.util): only what this project calls.
package galaxyspace.core.util;

public class GSRecipeUtil {
    public static Object getConeRecipes() { return null; }
    public static Object getBodyRecipes() { return null; }
    public static Object getEngineRecipes() { return null; }
    public static Object getBoosterRecipes() { return null; }
    public static Object getFinsRecipes() { return null; }
    public static Object getRocketT2Recipes() { return null; }
    public static Object getOxTankRecipes() { return null; }
    public static Object getPNRRecipes() { return null; }
}
