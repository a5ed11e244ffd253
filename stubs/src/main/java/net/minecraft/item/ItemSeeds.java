// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSeeds extends net.minecraft.item.Item {
    public ItemSeeds(net.minecraft.block.Block a0, boolean a1) { }
    public ItemSeeds() { }
}
