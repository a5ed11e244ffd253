/*
 * Controller block of the steam turbine. Placing it stores a facing in metadata, and
 * right-clicking opens the tile entity's GUI on the server. Breaking it restores the assembled
 * model, detaches gateways and drops the inventory before the tile entity is removed.
 */
package com.teltavel.htgt6.common.turbine;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class BlockSteamTurbineController extends BlockContainer {

    public BlockSteamTurbineController() {
        super(Material.field_151573_f);
        func_149663_c("steam_turbine");
        func_149658_d("htgt6:hullUlv");
        func_149711_c(7f);
        func_149752_b(35f);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new MultiTileSteamTurbine();
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer,
                              ItemStack stack) {
        // Rounds the placer's yaw to the nearest quarter turn, giving 0 to 3. A yaw of 90 gives
        // floor(1.5)=1, which the table turns into facing 5.
        int direction = MathHelper.func_76128_c(placer.field_70177_z * 4f / 360f
                + 0.5f) & 3;
        int[] facing = {2, 5, 3, 4};
        world.func_72921_c(x, y, z, facing[direction], 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                 int side, float hitX, float hitY, float hitZ) {
        // Sneaking returns false so the click falls through to item use. The client side still
        // returns true, so the hand swings without opening anything.
        if (player.func_70093_af()) return false;
        if (!world.field_72995_K) GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        AssembledMachineModel.restore(world, x, y, z, metadata);
        // Read before super.breakBlock, which removes the tile entity. Each drop is a copy of a
        // non-null stack, spawned only on the server at the block centre.
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof MultiTileSteamTurbine) {
            MultiTileSteamTurbine turbine = (MultiTileSteamTurbine) tile;
            turbine.detachGateways();
            for (ItemStack drop : turbine.inventory) {
                if (drop != null) world.func_72838_d(new EntityItem(world, x + .5d, y + .5d, z + .5d,
                        drop.func_77946_l()));
            }
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }
}
