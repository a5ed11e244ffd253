/*
 * A deepslate variant that releases a silverfish instead of dropping an item, unless a silk touch
 * tool harvests it, in which case it drops plain deepslate.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.monster.EntitySilverfish;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class BlockInfestedDeepslate117 extends BlockBackport120Deepslate {

    public BlockInfestedDeepslate117() {
        this.func_149663_c("backport_1_20.infested_deepslate");
        this.func_149711_c(1.5F);
        this.func_149752_b(Backport120Content.legacyResistance(0.75F));
    }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) { return null; }

    @Override
    public int func_149745_a(Random random) { return 0; }

    /**
     * Does nothing on the client or when the doTileDrops game rule is off; otherwise it puts a
     * silverfish at the block's horizontal centre on its bottom face, and plays the spawn effect
     * only if the world accepts the entity.
     */
    public static void release(World world, int x, int y, int z) {
        if (world.field_72995_K || !world.func_82736_K().func_82766_b("doTileDrops")) return;
        EntitySilverfish fish = new EntitySilverfish(world);
        fish.func_70012_b(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
        if (world.func_72838_d(fish)) fish.func_70656_aK();
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvesting) {
        boolean removed = super.removedByPlayer(world, player, x, y, z, harvesting);
        // Releases only after super confirms the block is gone, and skips creative players and
        // silk touch tools, since those get no silverfish.
        if (removed && !player.field_71075_bZ.field_75098_d && !EnchantmentHelper.func_77502_d(player)) release(world, x, y, z);
        return removed;
    }

    @Override
    public void func_149636_a(World world, EntityPlayer player, int x, int y, int z, int meta) {
        // Replaces the base harvest without calling super, so the only item that comes from this
        // path is the deepslate dropped for silk touch.
        if (!world.field_72995_K && EnchantmentHelper.func_77502_d(player)) this.func_149642_a(world, x, y, z, new ItemStack(Backport120Content.deepslate));
    }

    /**
     * Ignores chance and fortune: any drop request becomes a silverfish release, subject to the
     * checks in release.
     */
    @Override
    public void func_149690_a(World world, int x, int y, int z, int meta, float chance, int fortune) { release(world, x, y, z); }
}
