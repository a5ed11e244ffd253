/*
 * Defines a stacking plant whose low two metadata bits hold the petal count minus one.
 * Right-clicking with the same item raises that value until it reaches 3, and the drop call spawns
 * one item per petal, so metadata 2 gives back three.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Pink petals: metadata 0..3 counts the petals (1..4); using petals on them adds one. */
public final class BlockBackport120PinkPetals extends BlockBackport120Flower {
    public BlockBackport120PinkPetals() {
        super("pink_petals");
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.1875F, 1.0F);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        ItemStack held = player.func_71045_bC();
        int meta = world.func_72805_g(x, y, z);
        if (held == null || held.func_77973_b() != Item.func_150898_a(this) || (meta & 3) == 3) return false;
        // Only the server changes the metadata and shrinks the held stack; the client still
        // returns true.
        if (!world.field_72995_K) {
            world.func_72921_c(x, y, z, (meta & 3) + 1, 3);
            if (!player.field_71075_bZ.field_75098_d) --held.field_77994_a;
        }
        return true;
    }

    @Override public int func_149745_a(java.util.Random random) { return 1; }
    @Override public void func_149690_a(World world, int x, int y, int z, int meta, float chance, int fortune) {
        if (world.field_72995_K) return;
        // i runs from 0 up to meta & 3 inclusive, so metadata 0 drops one item and metadata 3
        // drops four.
        for (int i = 0; i <= (meta & 3); i++)
            world.func_72838_d(new net.minecraft.entity.item.EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, new ItemStack(this)));
    }
}
