/*
 * Defines an AE2 part item for dense cables whose channel count is fixed at construction to 128 or
 * 256, with the item's damage value holding the cable colour as an AEColor ordinal. The part is
 * built from the stack by createPartFromItemStack, and that PartHighCapacityCable reads its
 * capacity back from this item's channels field. On the client, one stack per AEColor is listed
 * and one icon per colour is registered. Both the tooltip and the icon lookup map damage to a
 * colour through color.
 */
package com.teltavel.htgt6.energistics.cable;

import appeng.api.AEApi;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;
import appeng.api.util.AEColor;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class ItemHighCapacityCable extends Item implements IPartItem {
    public final int channels;

    @SideOnly(Side.CLIENT)
    private IIcon[] icons;

    public ItemHighCapacityCable(int channels) {
        // Only these two values are accepted because the icon naming below has a name for each of
        // them.
        if (channels != 128 && channels != 256) {
            throw new IllegalArgumentException("Cable capacity");
        }
        this.channels = channels;
        func_77627_a(true);
        func_77655_b("hitech6_energistics.dense_cable_" + channels);
        func_77637_a(CreativeTabs.field_78028_d);
        // Registers this item with AE2's bus renderer so it is drawn as a part item.
        AEApi.instance().partHelper().setItemBusRenderer(this);
    }

    /**
     * Any damage outside the enum range, negatives included, falls back to Transparent, so callers
     * can index by the result's ordinal without bounds checks; for example, damage 99 gives
     * Transparent.
     */
    public static AEColor color(int damage) {
        return damage >= 0 && damage < AEColor.values().length
                ? AEColor.values()[damage]
                : AEColor.Transparent;
    }

    @Override
    public IPart createPartFromItemStack(ItemStack stack) {
        return new PartHighCapacityCable(stack);
    }

    @Override
    public int func_94901_k() {
        // Sprite number 0 puts the icons registered below on the block texture atlas.
        return 0;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x,
            int y, int z, int side, float hitX, float hitY, float hitZ) {
        return AEApi.instance().partHelper().placeBus(stack, x, y, z, side, player, world);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // One stack per colour, with damage equal to the ordinal, so the list has exactly as many
        // entries as AEColor has values.
        for (AEColor color : AEColor.values()) {
            list.add(new ItemStack(this, 1, color.ordinal()));
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        lines.add(color(stack.func_77960_j()).toString());
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) {
        icons = new IIcon[AEColor.values().length];
        for (AEColor color : AEColor.values()) {
            // Transparent gets no suffix, LightGray is spelt LightGrey, and other colours use
            // their enum name; for example, 256 channels and LightGray give
            // "hitech6_energistics:parts/MEInfinityDense_LightGrey".
            String colorName = color == AEColor.Transparent
                    ? ""
                    : "_" + (color == AEColor.LightGray ? "LightGrey" : color.name());
            String name = (channels == 128 ? "Ultra" : "Infinity") + "Dense" + colorName;
            icons[color.ordinal()] = register.func_94245_a("hitech6_energistics:parts/ME" + name);
        }
        // The item's default icon is the uncoloured Transparent one.
        field_77791_bV = icons[AEColor.Transparent.ordinal()];
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_77617_a(int damage) {
        // Requires the icons to have been registered first; out-of-range damage resolves to the
        // Transparent icon through color.
        return icons[color(damage).ordinal()];
    }
}
