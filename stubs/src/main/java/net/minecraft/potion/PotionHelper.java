// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class PotionHelper {
    /** The effects of a potion value; the brewing formula is not rebuilt here, so no value has any. */
    public static java.util.List<PotionEffect> func_77917_b(int a0, boolean a1) { return null; }
}
