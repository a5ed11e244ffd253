/*
 * Controller block of the distillation tower. Each placed block gets a MultiTileDistillationTower
 * and stores a horizontal facing (2 to 5) as metadata, taken from the placer's yaw. Using the
 * block without sneaking opens the tile's GUI on the server. On removal, server-side only, the
 * tile restores its reinforced glass before the superclass runs. The front texture is drawn only
 * on the facing side.
 */
package com.teltavel.htgt6.common.distillation;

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

public final class BlockDistillationTowerController extends BlockContainer {

    @SideOnly(Side.CLIENT)
    private IIcon side;
    @SideOnly(Side.CLIENT)
    private IIcon front;

    public BlockDistillationTowerController() {
        super(Material.field_151573_f);
        func_149663_c("distillation_tower");
        func_149711_c(7.0F);
        func_149752_b(35.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) { return new MultiTileDistillationTower(); }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Quarter-turn rounding of yaw: 0 gives facing 2, 90 gives 5, 180 gives 3, and -90 floors
        // to -1, which & 3 turns into 3 and facing 4.
        int direction = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        int facing = direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4;
        world.func_72921_c(x, y, z, facing, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // A sneaking player gets false and no GUI.
        if (player.func_70093_af()) return false;
        // The GUI opens only on the logical server when the tile is a tower; the client still
        // returns true.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileDistillationTower) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // The tile is read before the superclass call so it can still restore the glass; the
        // client skips this step.
        if (!world.field_72995_K && tile instanceof MultiTileDistillationTower) ((MultiTileDistillationTower) tile).restoreReinforcedGlass();
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister registry) {
        side = registry.func_94245_a("htgt6:multiblock_v2_chemical_casing");
        front = registry.func_94245_a("htgt6:multiblock_v2_chemical_front");
        field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        // Metadata outside 2 to 5 falls back to 3, so the front still shows on an unplaced item.
        int facing = metadata >= 2 && metadata <= 5 ? metadata : 3;
        return side == facing ? front : this.side;
    }
}
