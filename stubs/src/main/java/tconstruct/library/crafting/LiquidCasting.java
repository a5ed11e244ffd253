// Stand-in for Tinkers' Construct (tconstruct.library.crafting): only what this project calls.
package tconstruct.library.crafting;

/** A casting table or basin: its recipe list. */
public class LiquidCasting {
    private final java.util.List<CastingRecipe> recipes = new java.util.ArrayList<>();
    public java.util.List<CastingRecipe> getCastingRecipes() { return recipes; }
}
