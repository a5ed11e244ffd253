// Stand-in for Forge (net.minecraftforge.oredict): only what this project calls.
package net.minecraftforge.oredict;

public class OreDictionary {
    public static int WILDCARD_VALUE;
    public static void registerOre(String a0, Object a1) { }
    public static java.util.List getOreIDs(net.minecraft.item.ItemStack a0) { return null; }
    public static String getOreName(int a0) { return null; }
    public static java.util.List<net.minecraft.item.ItemStack> getOres(String a0) { return new java.util.ArrayList<>(); }
    public static boolean itemMatches(net.minecraft.item.ItemStack a0, net.minecraft.item.ItemStack a1, boolean a2) { return false; }
    public static String[] getOreNames() { return new String[0]; }
    public static int getOreID(String a0) { return 0; }
    public static java.util.List getOres(String a0, boolean a1) { return null; }
}
