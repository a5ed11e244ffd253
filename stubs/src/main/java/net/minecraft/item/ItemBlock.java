// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemBlock extends net.minecraft.item.Item {
    public final net.minecraft.block.Block field_150939_a;
    public ItemBlock(net.minecraft.block.Block a0) { field_150939_a = a0; }
    public boolean func_150936_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, net.minecraft.entity.player.EntityPlayer a5, net.minecraft.item.ItemStack a6) { return true; }
    public int func_77647_b(int a0) { return 0; }
    public boolean placeBlockAt(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9, int a10) { return false; }

}
