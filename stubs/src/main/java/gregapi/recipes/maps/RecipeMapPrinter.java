// Stand-in for GregTech 6's API (gregapi.recipes.maps): only what this project calls.
package gregapi.recipes.maps;

public class RecipeMapPrinter {
}
