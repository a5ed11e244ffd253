// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemBoat extends net.minecraft.item.Item {
    /** Placing the boat: vanilla's boat entity is not rebuilt here, so the stack comes back unused. */
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { return a0; }
}
