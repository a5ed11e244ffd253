// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** A lily pad is placed by using it on still water under the player, when the space above that water is free. */
public class ItemLilyPad extends ItemBlock {
    public ItemLilyPad(net.minecraft.block.Block a0) { super(a0); }
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        int x = net.minecraft.util.MathHelper.func_76128_c(a2.field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(a2.field_70163_u) - 1, z = net.minecraft.util.MathHelper.func_76128_c(a2.field_70161_v);
        if (a1.func_147439_a(x, y, z).func_149688_o() == net.minecraft.block.material.Material.field_151586_h && a1.func_72805_g(x, y, z) == 0 && a1.func_147437_c(x, y + 1, z)) {
            a1.func_147449_b(x, y + 1, z, field_150939_a);
            a0.field_77994_a--;
        }
        return a0;
    }
}
