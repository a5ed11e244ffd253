// Stand-in for tconstruct (tconstruct.library.crafting): only what this project calls.
package tconstruct.library.crafting;

public class CastingRecipe {
    public Object castingMetal;
    public Object output;
    public Object coolTime;
}
