// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class WeightedRandomChestContent {
    public static void func_76293_a(java.util.Random a0, net.minecraft.util.WeightedRandomChestContent[] a1, net.minecraft.inventory.IInventory a2, int a3) { }
}
