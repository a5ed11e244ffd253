// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemSword extends net.minecraft.item.Item {
    private final Item.ToolMaterial material;
    public ItemSword(Item.ToolMaterial a0) { material = a0; func_77625_d(1); func_77656_e(a0.func_77997_a()); }
    /** The name of the sword's tool material. */
    public String func_150932_j() { return material.toString(); }
    /** A sword blocks for as long as the button is held. */
    @Override public int func_77626_a(ItemStack a0) { return 72000; }
    /** Right click raises the sword to block. */
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { a2.func_71008_a(a0, func_77626_a(a0)); return a0; }
}
