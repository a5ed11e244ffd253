/*
 * Controller block for the sifter. On placement it stores a facing of 2 to 5 in metadata, it
 * creates a MultiTileIndustrialSifter as its tile entity, and on use it opens that tile's GUI
 * through GuiInfos. It calls AssembledMachineModel.restore when removed and draws the front
 * texture only on the facing side.
 */
package com.teltavel.htgt6.common.sifter;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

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

/** Controller-only block for GT6 Industrial Sifting. */
public final class BlockIndustrialSifterController extends BlockContainer {
    @SideOnly(Side.CLIENT) private IIcon front;
    @SideOnly(Side.CLIENT) private IIcon side;

    public BlockIndustrialSifterController() {
        super(Material.field_151573_f);
        func_149663_c("industrial_sifter");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    public TileEntity func_149915_a(World world, int meta) { return new MultiTileIndustrialSifter(); }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // field_70177_z times 4/360 plus 0.5, floored and masked with 3, gives a quadrant from 0
        // to 3, mapped to metadata 2, 5, 3 or 4; for example 90 gives 1.5, floor 1, metadata 5.
        int side = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + .5D) & 3;
        int facing = side == 0 ? 2 : side == 1 ? 5 : side == 2 ? 3 : 4;
        world.func_72921_c(x, y, z, facing, 2);
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // Returns false when func_70093_af is true; otherwise returns true on both sides, opening
        // the GUI only where field_72995_K is false and the tile is a sifter.
        if (player.func_70093_af()) return false;
        if (!world.field_72995_K) {
            TileEntity tile = world.func_147438_o(x, y, z);
            if (tile instanceof MultiTileIndustrialSifter) GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // restore runs with the removed block's metadata before the superclass handling.
        AssembledMachineModel.restore(world, x, y, z, meta);
        super.func_149749_a(world, x, y, z, block, meta);
    }

    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        side = register.func_94245_a("htgt6:industrial_crusher_casing");
        front = register.func_94245_a("htgt6:industrial_crusher_front");
        field_149761_L = side;
    }

    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int selectedSide, int meta) {
        // Metadata outside 2 to 5, such as 0, falls back to facing 3, so the front still shows on
        // one side.
        int facing = meta >= 2 && meta <= 5 ? meta : 3;
        return selectedSide == facing ? front : side;
    }
}
