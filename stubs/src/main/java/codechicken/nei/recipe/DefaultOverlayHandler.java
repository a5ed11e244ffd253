// Stand-in for codechicken (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class DefaultOverlayHandler {
}
