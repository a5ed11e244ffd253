// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSword extends net.minecraft.item.Item {
    public ItemSword(Object a0) { }
    public ItemSword() { }
}
