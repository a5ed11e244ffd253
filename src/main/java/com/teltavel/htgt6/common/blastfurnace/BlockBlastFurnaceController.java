/*
 * The furnace controller block faces the player when placed and opens the tile entity GUI on the
 * server when right-clicked without sneaking. It calls restoreCasing on its tile before the block
 * is removed, and shows a front texture only on the face stored in metadata.
 */
package com.teltavel.htgt6.common.blastfurnace;

import com.cleanroommc.modularui.manager.GuiInfos;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class BlockBlastFurnaceController extends BlockContainer {
    @SideOnly(Side.CLIENT) private IIcon front, side;

    public BlockBlastFurnaceController() {
        super(Material.field_151573_f);
        func_149663_c("blast_furnace"); func_149711_c(7F); func_149752_b(35F);
        func_149672_a(field_149777_j); func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override public TileEntity func_149915_a(World world, int metadata) { return new MultiTileBlastFurnace(); }

    @Override public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
        // Converts yaw to a quadrant, then to a facing: yaw 90 gives floor(1.5) = 1, so metadata
        // 5. Quadrants 0, 1, 2 and 3 map to 2, 5, 3 and 4, and flag 2 sends the change to clients.
        int d = MathHelper.func_76128_c(entity.field_70177_z * 4F / 360F + 0.5D) & 3;
        world.func_72921_c(x, y, z, d == 0 ? 2 : d == 1 ? 5 : d == 2 ? 3 : 4, 2);
    }

    @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // Returning false while sneaking lets the held item's own use proceed.
        if (player.func_70093_af()) return false;
        // The GUI is opened only on the server and only for a furnace tile, but the click counts
        // as handled on both sides.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileBlastFurnace)
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        return true;
    }

    @Override public void func_149749_a(World world, int x, int y, int z, Block old, int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // restoreCasing must run before super, which removes the tile entity, so the tile still
        // exists at that point.
        if (!world.field_72995_K && tile instanceof MultiTileBlastFurnace) ((MultiTileBlastFurnace) tile).restoreCasing();
        super.func_149749_a(world, x, y, z, old, metadata);
    }

    @SideOnly(Side.CLIENT) @Override public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:multiblock_v2_foundry_casing");
        front = register.func_94245_a("htgt6:multiblock_v2_foundry_front");
        // The casing texture doubles as the default block icon.
        field_149761_L = side;
    }

    @SideOnly(Side.CLIENT) @Override public IIcon func_149691_a(int face, int metadata) {
        // Metadata outside 2..5, for example 0 on an item, falls back to face 3 for the front.
        return face == (metadata >= 2 && metadata <= 5 ? metadata : 3) ? front : side;
    }
}
