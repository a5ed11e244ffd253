/*
 * Pointed dripstone block item with its own item icon that, on placement, decides whether the tip
 * points down, based on which directions BlockBackport120PointedDripstone.canSurvive accepts. If
 * the block at the target has material field_151586_h, it sets
 * Backport120Content.pointedDripstoneWet itself and calls that block's hooks. Otherwise it passes
 * the chosen metadata to ItemBlock's placement.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class ItemBlockBackport120PointedDripstone extends ItemBlock {
    @SideOnly(Side.CLIENT)
    private IIcon itemIcon;

    public ItemBlockBackport120PointedDripstone(Block block) {
        super(block);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_94901_k() {
        return 1;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94581_a(IIconRegister register) {
        // Held apart from the block's icons, so func_77617_a returns this one icon for every
        // damage value.
        itemIcon = register.func_94245_a("htgt6:1_20_backport/pointed_dripstone");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_77617_a(int damage) {
        return itemIcon;
    }

    @Override
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        boolean canUp = BlockBackport120PointedDripstone.canSurvive(world, x, y, z, false);
        boolean canDown = BlockBackport120PointedDripstone.canSurvive(world, x, y, z, true);
        // With no direction that survives, nothing is placed.
        if (!canUp && !canDown) {
            return false;
        }
        boolean down;
        // Face 0 picks down and face 1 picks up when that direction is allowed. Otherwise, if both
        // directions work, a negative field_70125_A gives down; if only one works, that one is
        // used. For example, side 3 with only canDown true gives down = true.
        if (side == 0 && canDown) {
            down = true;
        } else if (side == 1 && canUp) {
            down = false;
        } else if (canUp && canDown) {
            down = player.field_70125_A < 0.0F;
        } else {
            down = canDown;
        }
        // The block currently at the target, not the item's block, decides whether the wet variant
        // is used.
        boolean wet = world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h;
        if (wet) {
            Block block = Backport120Content.pointedDripstoneWet;
            // The wet branch sets metadata(down, 0) directly, then gives func_149714_e the
            // metadata read back from the world.
            if (!world.func_147465_d(x, y, z, block, BlockBackport120PointedDripstone.metadata(down, 0), 3)) {
                return false;
            }
            block.func_149689_a(world, x, y, z, player, stack);
            block.func_149714_e(world, x, y, z, world.func_72805_g(x, y, z));
            return true;
        }
        // Dry placement goes through ItemBlock with the same down-derived metadata.
        return super.placeBlockAt(stack, player, world, x, y, z, side, hitX, hitY, hitZ, BlockBackport120PointedDripstone.metadata(down, 0));
    }
}
