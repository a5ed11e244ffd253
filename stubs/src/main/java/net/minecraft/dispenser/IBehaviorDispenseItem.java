// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

public class IBehaviorDispenseItem {
    public net.minecraft.item.ItemStack func_82482_a(net.minecraft.dispenser.IBlockSource a0, net.minecraft.item.ItemStack a1) { return null; }
}
