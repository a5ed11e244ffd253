// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemFood extends net.minecraft.item.Item {
    public ItemFood(int a0, float a1, boolean a2) { }
    public ItemFood() { }
    public ItemFood func_77848_i() { return this; }
    public net.minecraft.item.ItemStack func_77654_b(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { --a0.field_77994_a; return a0; }
}
