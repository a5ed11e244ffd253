/*
 * Block for the multiblock gateway, whose metadata selects a GatewayType through
 * FluidGatewayVariant and whose tile entity receives that metadata when created. Icons follow the
 * type, but when the tile has an inherited casing block the other faces draw that casing instead.
 * Placement hands the clicked side from func_149660_a to func_149689_a through placedSide.
 * Right-clicks open the fluid screen or a ModularUI tile screen for non-energy types, and removal
 * spawns the tile's two container items before super runs.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import com.cleanroommc.modularui.manager.GuiInfos;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.api.hitech6.multiblock.FluidGatewayVariant;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockMultiblockGateway extends BlockContainer {
    /**
     * Static, so every instance shares the id set through setRenderId and returned by
     * func_149645_b.
     */
    private static int renderId;
    @SideOnly(Side.CLIENT) private IIcon[] icons;
    @SideOnly(Side.CLIENT) private IIcon overlayIcon;
    private int placedSide = 1;

    protected BlockMultiblockGateway(String name) {
        super(Material.field_151573_f);
        func_149663_c(name); func_149711_c(5.0F); func_149752_b(25.0F);
        func_149672_a(field_149777_j); func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata) {
        return new TileEntityMultiblockGateway(metadata);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        // Sixteen entries indexed by each type's metadata; indices no type uses stay null.
        icons = new IIcon[16];
        for (GatewayType type : GatewayType.VALUES)
            icons[type.metadata] = register.func_94245_a("htgt6:" + type.textureName);
        overlayIcon = register.func_94245_a("htgt6:multiblock_gateway_overlay");
        field_149761_L = icons[0];
    }

    public static void setRenderId(int id) { renderId = id; }
    @Override public int func_149645_b() { return renderId; }
    @SideOnly(Side.CLIENT) public IIcon getOverlayIcon() { return overlayIcon; }
    @SideOnly(Side.CLIENT) @Override public IIcon func_149691_a(int side, int metadata) {
        // Metadata goes through FluidGatewayVariant.type before indexing, so the icon follows the
        // type rather than the raw metadata value.
        return icons[FluidGatewayVariant.type(metadata).metadata];
    }

    @SideOnly(Side.CLIENT) @Override
    public IIcon func_149673_e(IBlockAccess world, int x, int y, int z, int side) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileEntityMultiblockGateway) {
            TileEntityMultiblockGateway gateway = (TileEntityMultiblockGateway) tile;
            Block inheritedBlock = gateway.getInheritedCasingBlock();
            // Faces other than the tile's functional side and side 1 take the inherited block's
            // icon for the stored casing metadata; an inherited block equal to this one is
            // ignored.
            if (inheritedBlock != null && inheritedBlock != this && side != gateway.getFunctionalSide() && side != 1)
                return inheritedBlock.func_149691_a(side, gateway.getInheritedCasingMetadata());
        }
        return func_149691_a(side, world.func_72805_g(x, y, z));
    }

    /**
     * Keeps the clicked side until func_149689_a, because the gateway tile does not exist yet.
     * Metadata is returned unchanged.
     */
    @Override public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        placedSide = side;
        return metadata;
    }

    /** Stores the side kept by func_149660_a on the tile that placing the block has just made. */
    @Override public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileEntityMultiblockGateway) ((TileEntityMultiblockGateway) tile).setVisualSide(placedSide);
    }

    /**
     * Clamps to 0 to 9, so 12 gives 9 and -1 gives 0.
     */
    @Override public int func_149692_a(int metadata) { return Math.max(0, Math.min(9, metadata)); }
    @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // When player.func_70093_af() is true the click is left unhandled.
        if (player.func_70093_af()) return false;
        GatewayType gatewayType = FluidGatewayVariant.type(world.func_72805_g(x, y, z));
        // Energy gateways report the click as handled but open nothing.
        if (gatewayType == GatewayType.ENERGY_INPUT || gatewayType == GatewayType.ENERGY_OUTPUT) return true;
        // Screens open only when field_72995_K is false and the tile is a gateway, yet the method
        // returns true either way.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof TileEntityMultiblockGateway) {
            // GUI id 13 is the fluid gateway screen
            if (gatewayType == GatewayType.FLUID_INPUT || gatewayType == GatewayType.FLUID_OUTPUT)
                player.openGui(HTGT6.instance, 13, world, x, y, z);
            else GuiInfos.TILE_ENTITY.open(player, world, x, y, z);
        }
        return true;
    }

    @Override public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!world.field_72995_K && tile instanceof TileEntityMultiblockGateway) {
            GatewayTankInventory inventory = ((TileEntityMultiblockGateway) tile).containerInventory;
            // Both container slots are emptied and spawned at the block centre before super,
            // because BlockContainer's removal takes the tile entity away.
            for (int slot = 0; slot < 2; slot++) {
                ItemStack stack = inventory.func_70304_b(slot);
                if (stack != null) world.func_72838_d(new EntityItem(world, x + 0.5, y + 0.5, z + 0.5, stack));
            }
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    @SideOnly(Side.CLIENT) @Override
    public void func_149666_a(Item item, CreativeTabs tab, List list) {
        // Creative order: every type except ENERGY_OUTPUT, then metadata 5 to 8, then
        // ENERGY_OUTPUT last.
        for (GatewayType type : GatewayType.VALUES) if (type != GatewayType.ENERGY_OUTPUT)
            list.add(new ItemStack(item, 1, type.metadata));
        for (int tier = 5; tier <= 8; tier++) list.add(new ItemStack(item, 1, tier));
        list.add(new ItemStack(item, 1, GatewayType.ENERGY_OUTPUT.metadata));
    }
}
