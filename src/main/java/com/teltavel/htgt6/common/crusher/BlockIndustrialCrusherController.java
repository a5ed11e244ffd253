/*
 * Controller block of the industrial crusher. Each placed block gets a MultiTileIndustrialCrusher
 * and stores a horizontal facing (2 to 5) as metadata, taken from the placer's yaw. Using the
 * block without sneaking opens the tile's GUI on the server. On removal it restores the assembled
 * machine model, turns off mechanical collision and drops the conveyor contents before the
 * superclass runs. Rendering shows the front texture only on the side that matches the facing.
 */
package com.teltavel.htgt6.common.crusher;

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

public final class BlockIndustrialCrusherController extends BlockContainer {

    /**
     * Icons exist only on the client and are filled when textures are registered.
     */
    @SideOnly(Side.CLIENT) private IIcon side;
    @SideOnly(Side.CLIENT) private IIcon front;

    public BlockIndustrialCrusherController() {
        super(Material.field_151573_f);
        func_149663_c("industrial_crusher");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) { return new MultiTileIndustrialCrusher(); }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // The model is restored first. The tile is then still present, so the collision and drop
        // calls reach it before the superclass removes it.
        AssembledMachineModel.restore(world, x, y, z, meta);
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof MultiTileIndustrialCrusher) {
            ((MultiTileIndustrialCrusher) tile).updateMechanicalCollision(false);
            ((MultiTileIndustrialCrusher) tile).dropConveyorContents();
        }
        super.func_149749_a(world, x, y, z, block, meta);
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Rounds yaw to a quarter turn, and & 3 folds negatives: yaw 0 gives 0 and facing 2, yaw
        // 90 gives 1 and facing 5, yaw -90 floors to -1, which becomes 3 and facing 4.
        int direction = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        int facing = direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4;
        world.func_72921_c(x, y, z, facing, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // A sneaking player gets false and no GUI.
        if (player.func_70093_af()) return false;
        // The GUI opens only on the logical server and only if the tile is a crusher. The client
        // still returns true.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileIndustrialCrusher) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister registry) {
        side = registry.func_94245_a("htgt6:industrial_crusher_casing");
        front = registry.func_94245_a("htgt6:industrial_crusher_front");
        // The side texture also serves as the default icon.
        field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int meta) {
        // Metadata outside 2 to 5, such as 0 on an unplaced item, falls back to 3, so the front
        // still shows.
        int facing = meta >= 2 && meta <= 5 ? meta : 3;
        return side == facing ? front : this.side;
    }
}
