// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

/** What a dispenser does with an item it fires. */
public interface IBehaviorDispenseItem {
    net.minecraft.item.ItemStack func_82482_a(IBlockSource a0, net.minecraft.item.ItemStack a1);
}
