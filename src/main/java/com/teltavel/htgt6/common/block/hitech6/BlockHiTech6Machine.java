/*
 * Shared base for single-block machines: a subclass passes a name and a gui id and creates the
 * tile entity. Placement writes a facing into the metadata. A right click opens either an FML
 * screen or the tile's own ModularUI. Breaking the block drops the inventory before the tile is
 * removed.
 */
package com.teltavel.htgt6.common.block.hitech6;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.api.hitech6.BaseMachines.BlockMachine;
import com.teltavel.htgt6.common.handler.ModTab;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Single-block HiTech6 machine: faces the placer, opens its screen on a right click (the
 * GuiHandler id, or the tile's own ModularUI when the id is negative) and drops its inventory
 * when broken.
 */
abstract class BlockHiTech6Machine extends BlockContainer {
    private final int guiId;

    BlockHiTech6Machine(String name, int guiId) {
        super(Material.field_151573_f);
        this.guiId = guiId;
        func_149663_c(name);
        func_149658_d("htgt6:" + name);
        func_149711_c(5.0F);
        func_149752_b(10.0F);
        func_149672_a(field_149777_j);
        func_149647_a(ModTab.INSTANCE);
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Turns the yaw into a quarter from 0 to 3; & 3 keeps negative yaws in range. Yaw 90 gives
        // floor(1.5) = 1, so meta 5. Yaw 0 gives 0, so meta 2, the front facing back toward the
        // placer.
        int direction = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        // Flag 2 sends the new metadata to clients.
        world.func_72921_c(x, y, z, direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4, 2);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        // A sneaking click returns false, so the held item can still be used or placed against the
        // block.
        if (player.func_70093_af()) return false;
        TileEntity tile = world.func_147438_o(x, y, z);
        // The client only consumes the click; the server opens the screen. A missing tile also
        // consumes the click without opening anything.
        if (world.field_72995_K || tile == null) return true;
        if (guiId >= 0) player.openGui(HTGT6.instance, guiId, world, x, y, z);
        else if (tile instanceof IGuiHolder) GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // Dropping runs before super because BlockContainer's break removes the tile that holds
        // the inventory.
        BlockMachine.dropInventory(world, x, y, z);
        super.func_149749_a(world, x, y, z, block, meta);
    }
}
