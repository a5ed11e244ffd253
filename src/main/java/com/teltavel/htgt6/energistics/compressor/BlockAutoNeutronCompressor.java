/*
 * Defines the auto neutron compressor block. It creates a TileAutoNeutronCompressor for each
 * placed block, picks face icons from metadata, and stores the front direction in metadata when
 * placed. Placing also hands a placing player to the tile's network proxy as owner. Right-clicking
 * opens GUI id 2 on the server, but only for players the tile lets manage it. Breaking drops
 * whatever output the tile still holds before the parent removal runs.
 */
package com.teltavel.htgt6.energistics.compressor;

import appeng.util.Platform;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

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

public final class BlockAutoNeutronCompressor extends BlockContainer {

    @SideOnly(Side.CLIENT)
    private IIcon front;

    @SideOnly(Side.CLIENT)
    private IIcon side;

    @SideOnly(Side.CLIENT)
    private IIcon top;

    public BlockAutoNeutronCompressor() {
        super(Material.field_151573_f);
        this.func_149663_c("hitech6_energistics.auto_neutron_compressor");
        this.func_149711_c(1.0F);
        this.func_149752_b(10.0F);
        this.func_149672_a(field_149777_j);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(final World world, final int metadata) {
        return new TileAutoNeutronCompressor();
    }

    @Override
    public int func_149645_b() {
        return 0;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(final IIconRegister registry) {
        this.top = registry.func_94245_a("hitech6_energistics:compressor");
        this.side = registry.func_94245_a("hitech6_energistics:compressorSide");
        this.front = registry.func_94245_a("hitech6_energistics:compressorFront");
        // The front texture also serves as the block's general icon.
        this.field_149761_L = this.front;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(final int side, final int metadata) {
        // Sides 0 and 1 always show the top texture. The front texture goes on the side equal to
        // the metadata, and metadata 0 or 1 (never set by placement) is treated as side 3.
        // Example: metadata 5 puts the front on side 5, while metadata 0 puts it on side 3.
        return side < 2 ? this.top : side == (metadata < 2 ? 3 : metadata) ? this.front : this.side;
    }

    @Override
    public void func_149689_a(final World world, final int x, final int y, final int z,
            final EntityLivingBase placer, final ItemStack stack) {
        // Turn the front toward the placer; the metadata holds the side index of the front face.
        final int[] indices = { 2, 5, 3, 4 };
        // The yaw becomes a quarter index from 0 to 3. It is rounded to the nearest quarter and
        // masked so negative yaws wrap. Example: yaw 90 gives floor(1.5) = 1, so index 5. Yaw -90
        // gives floor(-0.5) = -1, and -1 & 3 = 3, so index 4.
        final int rotationFlags = MathHelper
                .func_76128_c((double) (placer.field_70177_z * 4.0F / 360.0F) + 0.5D) & 3;
        world.func_72921_c(x, y, z, indices[rotationFlags], 2);
        final TileEntity tile = world.func_147438_o(x, y, z);
        // Only a player placer becomes the proxy's owner; other placing entities leave the owner
        // untouched.
        if (tile instanceof TileAutoNeutronCompressor && placer instanceof EntityPlayer) {
            ((TileAutoNeutronCompressor) tile).getProxy().setOwner((EntityPlayer) placer);
        }
    }

    @Override
    public boolean func_149727_a(final World world, final int x, final int y, final int z,
            final EntityPlayer player, final int side, final float hitX, final float hitY,
            final float hitZ) {
        // While this player check holds, the block reports the click as unhandled.
        if (player.func_70093_af()) {
            return false;
        }
        final TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof TileAutoNeutronCompressor)) {
            return false;
        }
        // The GUI opens only on the server and only for players with build permission on the
        // network. The method still returns true on both sides, so the click counts as handled
        // either way.
        if (!world.field_72995_K && ((TileAutoNeutronCompressor) tile).canManage(player)) {
            player.openGui(HiTech6Energistics.instance, 2, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(final World world, final int x, final int y, final int z,
            final Block block, final int metadata) {
        // The tile's pending output is dropped into the world before the parent removal runs, and
        // on the client nothing is dropped. takeContentsForDrop clears the pending output, so it
        // cannot be dropped twice.
        final TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof TileAutoNeutronCompressor) {
            tile.func_145843_s();
            Platform.spawnDrops(world, x, y, z,
                    ((TileAutoNeutronCompressor) tile).takeContentsForDrop());
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }
}
