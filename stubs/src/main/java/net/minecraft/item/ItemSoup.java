// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSoup extends net.minecraft.item.ItemFood {
    public ItemSoup(int a0) { }
    public ItemSoup() { }

}
