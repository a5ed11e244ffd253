// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemFood extends net.minecraft.item.Item {
    private int healAmount;
    public ItemFood(int a0, float a1, boolean a2) { healAmount = a0; }
    /** Hunger points restored by one of the stack. */
    public int func_150905_g(net.minecraft.item.ItemStack a0) { return healAmount; }
    public ItemFood() { }
    public ItemFood func_77848_i() { return this; }
    public net.minecraft.item.ItemStack func_77654_b(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { --a0.field_77994_a; return a0; }
}
