// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** The potion, its damage value naming its effects: a right click throws a splash potion (bit 14) from the player, used up outside creative mode. */
public class ItemPotion extends net.minecraft.item.Item {
    public ItemPotion() { func_77625_d(1); }
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        if ((a0.func_77960_j() & 16384) == 0) return a0;
        if (!a2.field_71075_bZ.field_75098_d) a0.field_77994_a--;
        if (!a1.field_72995_K) a1.func_72838_d(new net.minecraft.entity.projectile.EntityPotion(a1, a2, a0.func_77960_j()));
        return a0;
    }
}
