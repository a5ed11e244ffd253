// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemBucket extends net.minecraft.item.Item {
    public ItemBucket(net.minecraft.block.Block a0) { }
    public ItemBucket() { }

}
