// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemFood extends net.minecraft.item.Item {
    public ItemFood(int a0, float a1, boolean a2) { }
    public ItemFood() { }
}
