/*
 * Defines the fusion reactor controller block, which owns a MultiTileFusionReactor tile entity. On
 * placement it stores a horizontal facing (2 to 5) in metadata, and the icon lookup reads that
 * value back to put the front texture on the matching side. Right-clicking without sneaking opens
 * the tile's GUI on the server. Breaking the block first calls restoreConstruction on the reactor,
 * then drops its inventory on the server, and only then lets the base class remove the tile.
 */
package com.teltavel.htgt6.common.fusion;

import com.cleanroommc.modularui.manager.GuiInfos;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class BlockFusionReactorController extends BlockContainer {
    @SideOnly(Side.CLIENT) private IIcon front;
    @SideOnly(Side.CLIENT) private IIcon side;

    public BlockFusionReactorController() {
        super(Material.field_151573_f);
        func_149663_c("fusion_reactor");
        func_149711_c(12.0f);
        func_149752_b(60.0f);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) {
        return new MultiTileFusionReactor();
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
        // Face the front towards the placing entity
        int d = MathHelper.func_76128_c(entity.field_70177_z * 4.0f / 360.0f + 0.5) & 3;
        // Quadrants 0,1,2,3 become facings 2,5,3,4. Flag 2 sends the change to clients so the
        // front icon updates.
        world.func_72921_c(x, y, z, d == 0 ? 2 : d == 1 ? 5 : d == 2 ? 3 : 4, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side,
            float hx, float hy, float hz) {
        // A sneaking player is not handled here, so the click is not consumed by the block.
        if (player.func_70093_af()) return false;
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileFusionReactor) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        // Returns true on both sides, so the client treats the click as handled even though only
        // the server opens the GUI.
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block old, int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof MultiTileFusionReactor) {
            MultiTileFusionReactor reactor = (MultiTileFusionReactor) tile;
            // Runs while the tile still exists, before the drops and before super removes the tile
            // entity; it receives the broken block's metadata (its facing).
            reactor.restoreConstruction(metadata, true);
            if (!world.field_72995_K) {
                for (int slot = 0; slot < reactor.func_70302_i_(); slot++) {
                    // Takes each slot's stack out of the reactor and spawns it at the block
                    // centre.
                    ItemStack stack = reactor.func_70304_b(slot);
                    if (stack != null) {
                        world.func_72838_d(new EntityItem(world, x + 0.5, y + 0.5, z + 0.5, stack));
                    }
                }
            }
        }
        super.func_149749_a(world, x, y, z, old, metadata);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:fusion_reactor/quantum_computer");
        front = register.func_94245_a("htgt6:fusion_reactor/controller_front");
        // The side icon doubles as the block's default icon.
        field_149761_L = side;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int face, int metadata) {
        // Metadata outside 2 to 5 falls back to face 3 as the front, so an unplaced item (metadata
        // 0) still shows the front on side 3.
        return face == (metadata >= 2 && metadata <= 5 ? metadata : 3) ? front : side;
    }
}
