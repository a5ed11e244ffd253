// Stand-in for Minecraft (net.minecraft.village): only what this project calls.
package net.minecraft.village;

public class MerchantRecipeList {
    public Object size() { return null; }
    public Object get(int a0) { return null; }
    public Object func_77202_a() { return null; }
    public boolean isEmpty() { return false; }
    public boolean contains(net.minecraft.village.MerchantRecipe a0) { return false; }
}
