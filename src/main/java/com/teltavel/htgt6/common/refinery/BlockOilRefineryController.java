/*
 * Defines the refinery controller block: it creates a MultiTileOilRefinery tile, stores a facing
 * of 2–5 in metadata from the placer's yaw, and opens the tile's GUI on use. Breaking it drops one
 * controller item carrying the tile's saved data under "RefineryController". Placing that item
 * loads the data back into the new tile, with its position rewritten and its structure and
 * activity reset. The harvest methods keep the block in the world until drops have been gathered.
 */
package com.teltavel.htgt6.common.refinery;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockOilRefineryController extends BlockContainer {
    @SideOnly(Side.CLIENT)
    private IIcon front;
    @SideOnly(Side.CLIENT)
    private IIcon side;

    public BlockOilRefineryController() {
        super(Material.field_151573_f);
        func_149663_c("oil_refinery");
        func_149711_c(7F);
        func_149752_b(35F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(final World world, final int metadata) {
        return new MultiTileOilRefinery();
    }

    @Override
    public void func_149689_a(final World world, final int x, final int y, final int z, final EntityLivingBase entity,
            final ItemStack stack) {
        // Yaw is rounded to the nearest quarter turn: yaw 90 gives 90*4/360+0.5 = 1.5, floored to
        // 1; the & 3 wraps negative and full-turn values into 0–3.
        final int direction = MathHelper.func_76128_c(entity.field_70177_z * 4F / 360F + 0.5) & 3;
        // Each quarter maps to a side number 2–5, and ^1 stores the opposite side: direction 0
        // maps to 2 and is saved as 3, and direction 1 maps to 5 and becomes 4.
        final int facing = (direction == 0 ? 2 : direction == 1 ? 5 : direction == 2 ? 3 : 4) ^ 1;
        world.func_72921_c(x, y, z, facing, 2);
        // Data is restored only where field_72995_K is false, and only from items that carry the
        // tag written by getDrops.
        if (!world.field_72995_K && stack.func_77942_o() && stack.func_77978_p().func_74764_b("RefineryController")) {
            final TileEntity tile = world.func_147438_o(x, y, z);
            if (tile instanceof MultiTileOilRefinery) {
                // The stored tag is copied, so editing position and state below leaves the item's
                // data unchanged.
                final NBTTagCompound n = (NBTTagCompound) stack.func_77978_p().func_74775_l("RefineryController")
                        .func_74737_b();
                n.func_74768_a("x", x);
                n.func_74768_a("y", y);
                n.func_74768_a("z", z);
                // The saved data comes from an earlier location, so the coordinates are replaced
                // and StructureFormed and the Refinery Active value are reset before the tile
                // loads it.
                n.func_74757_a("StructureFormed", false);
                n.func_74775_l("Refinery").func_74768_a("Active", 0);
                tile.func_145839_a(n);
                tile.func_70296_d();
                world.func_147471_g(x, y, z);
            }
        }
    }

    @Override
    public boolean func_149727_a(final World world, final int x, final int y, final int z, final EntityPlayer player,
            final int sideNumber, final float hitX, final float hitY, final float hitZ) {
        // When func_70093_af() is true the click is not handled here; otherwise it is always
        // reported as handled, even on the client.
        if (player.func_70093_af()) {
            return false;
        }
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof MultiTileOilRefinery) {
            GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(final World world, final int x, final int y, final int z, final Block oldBlock,
            final int metadata) {
        // restore runs with the old metadata before the superclass handles the removed block.
        AssembledMachineModel.restore(world, x, y, z, metadata);
        super.func_149749_a(world, x, y, z, oldBlock, metadata);
    }

    @Override
    public ArrayList<ItemStack> getDrops(final World world, final int x, final int y, final int z, final int metadata,
            final int fortune) {
        final ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
        // One controller is always dropped; the data tag is added only when a refinery tile is
        // present.
        final ItemStack stack = new ItemStack(this);
        final TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof MultiTileOilRefinery) {
            final NBTTagCompound root = new NBTTagCompound();
            final NBTTagCompound saved = new NBTTagCompound();
            // The tile writes its full state, then StructureFormed is cleared so a dropped item
            // never carries a formed structure; the tag name matches what func_149689_a reads.
            tile.func_145841_b(saved);
            saved.func_74757_a("StructureFormed", false);
            root.func_74782_a("RefineryController", saved);
            stack.func_77982_d(root);
        }
        drops.add(stack);
        return drops;
    }

    @Override
    public boolean removedByPlayer(final World world, final EntityPlayer player, final int x, final int y,
            final int z, final boolean harvest) {
        // While harvesting, true is returned without calling super, so the block and its tile are
        // still there when getDrops reads the tile.
        return harvest || super.removedByPlayer(world, player, x, y, z, harvest);
    }

    @Override
    public boolean canSilkHarvest(final World world, final EntityPlayer player, final int x, final int y, final int z,
            final int metadata) {
        // Silk harvest is disabled so breaking always goes through getDrops and its saved tag.
        return false;
    }

    @Override
    public void func_149636_a(final World world, final EntityPlayer player, final int x, final int y, final int z,
            final int metadata) {
        super.func_149636_a(world, player, x, y, z, metadata);
        // The block is cleared here, after the superclass has gathered drops, because
        // removedByPlayer left it in place.
        world.func_147468_f(x, y, z);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(final IIconRegister register) {
        side = register.func_94245_a("htgt6:electronic_factory_v2_casing");
        front = register.func_94245_a("htgt6:electronic_factory_v2_controller_front");
        field_149761_L = side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149673_e(final IBlockAccess world, final int x, final int y, final int z, final int sideNumber) {
        final int facing = world.func_72805_g(x, y, z);
        // facing ^ 1 undoes the flip made at placement, so the front texture sits on the side
        // picked from the placer's direction.
        return sideNumber == (facing ^ 1) ? front : side;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(final int sideNumber, final int metadata) {
        // Metadata outside 2–5, such as an item's 0, falls back to 3, which puts the front on side
        // 2.
        final int facing = metadata >= 2 && metadata <= 5 ? metadata : 3;
        return sideNumber == (facing ^ 1) ? front : side;
    }
}
