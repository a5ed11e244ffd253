// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** The ender pearl: a right click throws one from the player, used up outside creative mode. */
public class ItemEnderPearl extends net.minecraft.item.Item {
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        if (!a2.field_71075_bZ.field_75098_d) a0.field_77994_a--;
        if (!a1.field_72995_K) a1.func_72838_d(new net.minecraft.entity.item.EntityEnderPearl(a1, a2));
        return a0;
    }
}
