/*
 * Implements the 32-slot drive block. Placing it stores a horizontal facing in metadata and
 * records the placing player as owner on its TileDrive32. Right-clicking opens GUI id 0 through
 * the mod's GUI handler for players that the tile's canManage accepts, and breaking it drops
 * copies of every stored cell. func_149651_a fills the client-side icon fields, and func_149691_a
 * reads them, choosing the front texture by comparing the side with the stored facing.
 */
package com.teltavel.htgt6.energistics;

import appeng.util.Platform;

import com.teltavel.htgt6.energistics.client.DriveFrontSprite;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class BlockDrive32 extends BlockContainer {
    /**
     * Stays -1 until it is set elsewhere; while it is negative, func_149645_b reports render type
     * 0.
     */
    public static int renderId = -1;

    @SideOnly(Side.CLIENT)
    private IIcon front;
    @SideOnly(Side.CLIENT)
    private IIcon side;
    @SideOnly(Side.CLIENT)
    private IIcon top;
    @SideOnly(Side.CLIENT)
    private IIcon bottom;

    public BlockDrive32() {
        super(Material.field_151573_f);
        func_149663_c("hitech6_energistics.drive_32");
        func_149711_c(3.0F);
        func_149752_b(10.0F);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) {
        return new TileDrive32();
    }

    @Override
    public int func_149645_b() {
        return renderId < 0 ? 0 : renderId;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Face the front towards the placer, based on yaw quadrant
        int[] facings = new int[]{2, 5, 3, 4};
        // Yaw becomes a quadrant 0..3 with rounding. For example, yaw 90 gives floor(1.5)=1, which
        // picks facing 5; yaw 350 gives floor(4.39)=4, which &3 wraps to 0, facing 2; a negative
        // result such as -1 also wraps, to 3.
        int metadata = facings[MathHelper.func_76128_c(placer.field_70177_z * 4.0 / 360.0 + 0.5) & 3];
        world.func_72921_c(x, y, z, metadata, 2);

        // The tile is looked up after the metadata write, and the owner is set only when the
        // placer is a player, so other placers leave no owner.
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileDrive32 && placer instanceof EntityPlayer) {
            ((TileDrive32) tile).getProxy().setOwner((EntityPlayer) placer);
        }
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // When func_70093_af is true, the method returns false without opening anything or
        // consuming the click.
        if (player.func_70093_af()) {
            return false;
        }

        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof TileDrive32)) {
            return false;
        }

        // Only the side where field_72995_K is false opens the GUI, and only for players canManage
        // accepts; true is returned either way, so the click counts as handled.
        if (!world.field_72995_K && ((TileDrive32) tile).canManage(player)) {
            player.openGui(HiTech6Energistics.instance, 0, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof TileDrive32) {
            TileDrive32 drive = (TileDrive32) tile;
            List<ItemStack> drops = new ArrayList<ItemStack>();
            // The 32 matches the drive slot count that ContainerDrive32 also uses. Copies are
            // collected before func_145843_s runs, so the drops do not share stacks with the tile.
            for (int slot = 0; slot < 32; slot++) {
                ItemStack stored = drive.func_70301_a(slot);
                if (stored != null) {
                    drops.add(stored.func_77946_l());
                }
            }
            drive.func_145843_s();
            Platform.spawnDrops(world, x, y, z, drops);
        }
        // super runs on both sides and after the drops, whatever the tile type.
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        String base = "hitech6_energistics:";
        String frontName = base + "drive_front_opaque";
        // The cast assumes the register is a TextureMap; the front uses a custom DriveFrontSprite
        // entry rather than a plain file lookup.
        TextureMap textureMap = (TextureMap) register;
        textureMap.setTextureEntry(frontName, new DriveFrontSprite(frontName));
        front = textureMap.getTextureExtry(frontName);
        side = register.func_94245_a(base + "BlockDriveSide");
        top = register.func_94245_a(base + "BlockDrive");
        bottom = register.func_94245_a(base + "BlockDriveBottom");
        // The front icon also becomes the block's default icon.
        field_149761_L = front;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        if (side == 0) {
            return bottom;
        }
        if (side == 1) {
            return top;
        }
        // Metadata below 2 (no horizontal facing, such as the default 0) puts the front on side 3;
        // otherwise the front is the side equal to the stored facing, so metadata 4 shows the
        // front on side 4.
        return side == (metadata < 2 ? 3 : metadata) ? front : this.side;
    }
}
