// Stand-in for Forge (net.minecraftforge.oredict): only what this project calls.
package net.minecraftforge.oredict;

public class ShapedOreRecipe {
    public Object[] getInput() { return null; }
}
