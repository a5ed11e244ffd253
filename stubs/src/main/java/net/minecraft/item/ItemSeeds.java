// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSeeds extends net.minecraft.item.Item {
    private final net.minecraft.block.Block crop, soil;
    public ItemSeeds(net.minecraft.block.Block a0, net.minecraft.block.Block a1) { crop = a0; soil = a1; }
}
