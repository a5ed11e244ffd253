// Stand-in for NotEnoughItems (codechicken.nei): only what this project calls.
package codechicken.nei;

public class RecipeSearchField {
    public int x;
    public double w;
}
