/*
 * Defines the block behind TileExtremeAssembler. It creates that tile, installs its icon as an
 * AssemblerSprite, and records a placing player as the grid owner. When used it opens the
 * assembler GUI, and when broken it drops the tile's contents.
 */
package com.teltavel.htgt6.energistics.assembler;

import appeng.util.Platform;

import com.teltavel.htgt6.energistics.HiTech6Energistics;
import com.teltavel.htgt6.energistics.client.AssemblerSprite;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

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
import net.minecraft.world.World;

public final class BlockExtremeAssembler extends BlockContainer {
    public BlockExtremeAssembler() {
        super(Material.field_151573_f);
        func_149663_c("hitech6_energistics.extreme_assembler");
        func_149658_d("hitech6_energistics:avaritia_auto_craft");
        func_149711_c(3.0f);
        func_149752_b(10.0f);
        func_149672_a(field_149777_j);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    public TileEntity func_149915_a(World world, int metadata) {
        return new TileExtremeAssembler();
    }

    @Override
    public int func_149645_b() {
        // Render type 0 draws it as an ordinary full block.
        return 0;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        String name = "hitech6_energistics:extreme_assembler_opaque";
        // The register is cast to a TextureMap so that a custom sprite can be placed under the
        // name before the icon is looked up by that same name.
        TextureMap map = (TextureMap) register;
        map.setTextureEntry(name, new AssemblerSprite(name));
        field_149761_L = map.getTextureExtry(name);
    }

    @Override
    public void func_149689_a(
            World world,
            int x,
            int y,
            int z,
            EntityLivingBase placer,
            ItemStack stack) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // The owner is set only when the placer is a player; other placers leave the owner
        // unchanged.
        if (tile instanceof TileExtremeAssembler && placer instanceof EntityPlayer) {
            ((TileExtremeAssembler) tile).getProxy().setOwner((EntityPlayer) placer);
        }
    }

    @Override
    public boolean func_149727_a(
            World world,
            int x,
            int y,
            int z,
            EntityPlayer player,
            int side,
            float hitX,
            float hitY,
            float hitZ) {
        // A sneaking player's use returns false, so the block does not consume that interaction.
        if (player.func_70093_af()) {
            return false;
        }

        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof TileExtremeAssembler)) {
            return false;
        }

        // GUI id 1 opens only on the server and only for players that canManage allows; true is
        // still returned on both sides, so the click counts as handled.
        if (!world.field_72995_K
                && ((TileExtremeAssembler) tile).canManage(player)) {
            player.openGui(HiTech6Energistics.instance, 1, world, x, y, z);
        }
        return true;
    }

    @Override
    public void func_149749_a(
            World world,
            int x,
            int y,
            int z,
            Block block,
            int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K
                && tile instanceof TileExtremeAssembler) {
            // The tile is invalidated before its contents are taken and dropped, and all of this
            // happens before super removes the tile.
            tile.func_145843_s();
            Platform.spawnDrops(
                    world,
                    x,
                    y,
                    z,
                    ((TileExtremeAssembler) tile).takeContentsForDrop());
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }
}
