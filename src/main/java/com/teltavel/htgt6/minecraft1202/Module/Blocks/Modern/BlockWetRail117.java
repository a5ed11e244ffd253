/*
 * A water-filled plain rail whose wet state, water toggling and clicks are handled by Rails117,
 * along with the dry rail it corresponds to. It drops and picks as that dry rail and draws with
 * its icons. A player breaking it, an explosion, or a neighbour update that leaves air each put
 * water in its place. Rendering uses the Rails117 render type in the translucent pass.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRail;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockWetRail117 extends BlockRail implements IWaterloggedBlock150 {

    public BlockWetRail117() {
        // Hardness 0.7 and the metal step sound, as for rails.
        func_149711_c(0.7F);
        func_149672_a(field_149777_j);
    }

    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        // Wetness comes from Rails117 rather than local metadata.
        return Rails117.wet(this, world, x, y, z);
    }

    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean wet) {
        return Rails117.water(this, world, x, y, z, wet);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                 int side, float hitX, float hitY, float hitZ) {
        return Rails117.activate(this, world, x, y, z, player, side, hitX, hitY, hitZ);
    }

    @Override
    public Item func_149650_a(int meta, Random random, int fortune) {
        // The item dropped is the dry rail, never this wet block.
        return Item.func_150898_a(Rails117.dry(this));
    }

    @Override
    public Item func_149694_d(World world, int x, int y, int z) {
        // Middle-click pick also returns the dry rail.
        return Item.func_150898_a(Rails117.dry(this));
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvest) {
        // Leaves water where the rail was; returns whether that flag 3 change succeeded.
        return world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        // The parent check runs first and can drop a rail that lost support, leaving air; the
        // server then fills it with water.
        super.func_149695_a(world, x, y, z, neighbor);
        if (!world.field_72995_K && world.func_147437_c(x, y, z)) {
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        }
    }

    @Override
    public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
        // Water is set before the explosion-destroyed hook is called for this spot.
        world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        func_149723_a(world, x, y, z, explosion);
    }

    @Override
    public int getLightOpacity(IBlockAccess world, int x, int y, int z) {
        // Always opacity 1, since the rail shares its cell with water.
        return 1;
    }

    @Override
    public int func_149645_b() {
        return Rails117.renderId;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        return 1; // mixed rail+water quad is translucent
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, false);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int meta) {
        // Uses the dry rail's icon for the given side and metadata, so shapes and curves match it.
        return Rails117.dry(this).func_149691_a(side, meta);
    }

    /**
     * No icons are loaded for this block; getIcon depends on the dry rail's own registration.
     */
    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
    }
}
