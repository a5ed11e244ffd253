// Stand-in for gregapi (gregapi.recipes.maps): only what this project calls.
package gregapi.recipes.maps;

public class RecipeMapScannerVisuals {
}
