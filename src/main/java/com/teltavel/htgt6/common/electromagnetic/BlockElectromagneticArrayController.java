/*
 * Defines the controller block of the electromagnetic array multiblock. Placing it stores a
 * horizontal facing in metadata, and that facing picks which side shows the front texture. A plain
 * right-click on the server opens the tile GUI. Breaking it first hands the position and metadata
 * to AssembledMachineModel.restore, then lets the container remove the tile entity.
 */
package com.teltavel.htgt6.common.electromagnetic;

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

/**
 * The front and side icons are client-only, so they are filled only when the client registers
 * textures.
 */
public final class BlockElectromagneticArrayController extends BlockContainer {
    @SideOnly(Side.CLIENT) private IIcon front;
    @SideOnly(Side.CLIENT) private IIcon side;

    public BlockElectromagneticArrayController() {
        super(Material.field_151573_f);
        func_149663_c("electromagnetic_array");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override public TileEntity func_149915_a(World w, int m) { return new MultiTileElectromagneticArray(); }

    @Override
    public void func_149689_a(World w, int x, int y, int z, EntityLivingBase p, ItemStack s) {
        // Turns the placer's yaw into a quarter-turn index from 0 to 3, with the 0.5 rounding to
        // the nearest quarter; for example, a yaw of 90 gives floor(1.5) = 1.
        int d = MathHelper.func_76128_c(p.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        // Maps the quarter index to side metadata 2, 5, 3 or 4, so index 1 stores 5.
        int f = d == 0 ? 2 : d == 1 ? 5 : d == 2 ? 3 : 4;
        // Flag 2 sends the metadata change to clients so the front face renders on the right side.
        w.func_72921_c(x, y, z, f, 2);
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int f, float fx, float fy, float fz) {
        // Sneaking returns false so the click is not consumed here and other interactions can go
        // ahead.
        if (p.func_70093_af()) return false;
        // Only the server opens the GUI, and only when the tile really is this machine; both sides
        // still return true to consume the click.
        if (!w.field_72995_K && w.func_147438_o(x, y, z) instanceof MultiTileElectromagneticArray)
            GuiInfos.TILE_ENTITY.open(p, w, x, y, z);
        return true;
    }

    @Override
    public void func_149749_a(World w, int x, int y, int z, Block b, int m) {
        // Restore runs before super, because the container's break handling removes the tile
        // entity.
        AssembledMachineModel.restore(w, x, y, z, m);
        super.func_149749_a(w, x, y, z, b, m);
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister r) {
        side = r.func_94245_a("htgt6:electronic_factory_v2_casing");
        front = r.func_94245_a("htgt6:electronic_factory_v2_controller_front");
        // The default block icon is the casing texture.
        field_149761_L = side;
    }

    @Override @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int s, int m) {
        // Metadata outside 2..5, such as 0 on an item stack, falls back to side 3, so the front
        // still appears on one face.
        int f = m >= 2 && m <= 5 ? m : 3;
        return s == f ? front : side;
    }
}
