/*
 * One metadata-based item stands for every mold type. The metadata value indexes MOLD_NAMES, which
 * drives the per-stack name suffix, the icon paths and every range check. initMolds creates the
 * single instance and stores it in emptyMold, and stack, isMold and getMoldName all work through
 * that field, so they return null, false or an empty string until initMolds has run. Out-of-range
 * metadata falls back to the empty mold for names and icons.
 */
package com.teltavel.htgt6.common.item.htgt6.Tools;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

public class HiTech6Molds extends Item {

    public static Item emptyMold;

    /**
     * Each META_ value is the index of its entry in MOLD_NAMES, so the constants and the array
     * must stay in the same order.
     */
    public static final int META_EMPTY = 0;
    public static final int META_BOLT = 1;
    public static final int META_SCREW = 2;
    public static final int META_ROD = 3;
    public static final int META_LONG_ROD = 4;
    public static final int META_INGOT = 5;
    public static final int META_PLATE = 6;
    public static final int META_BALL = 7;
    public static final int META_ROTOR = 8;
    public static final int META_SMALL_CASING = 9;

    public static final String[] MOLD_NAMES = {
        "empty",
        "bolt",
        "screw",
        "rod",
        "longrod",
        "ingot",
        "plate",
        "ball",
        "rotor",
        "smallcasing"
    };

    @SideOnly(Side.CLIENT)
    private IIcon[] icons;

    public HiTech6Molds() {
        func_77627_a(true);
        func_77656_e(0);
        func_77637_a(null);
    }

    public static void initMolds() {
        // Only one instance is made, and every mold kind is a metadata variant of it, so emptyMold
        // refers to all molds, not just the empty one.
        emptyMold = register(new HiTech6Molds(), "EmptyMold");
        // The name is set after registration, and func_77667_c below appends a per-metadata suffix
        // to it.
        emptyMold.func_77655_b("mold");
    }

    public static Item register(Item item, String name) {
        GameRegistry.registerItem(item, name);
        return item;
    }

    /**
     * Returns null rather than throwing when initMolds has not run or meta is outside 0 to 9; for
     * example, stack(META_ROD) gives one emptyMold stack with metadata 3.
     */
    public static ItemStack stack(int meta) {
        if (emptyMold == null || meta < 0 || meta >= MOLD_NAMES.length) {
            return null;
        }
        return new ItemStack(emptyMold, 1, meta);
    }

    /**
     * Compares the item by identity with emptyMold and checks the metadata range, so a null stack
     * or a stack of any other item gives false.
     */
    public static boolean isMold(ItemStack stack) {
        return stack != null
            && stack.func_77973_b() == emptyMold
            && stack.func_77960_j() >= 0
            && stack.func_77960_j() < MOLD_NAMES.length;
    }

    public static String getMoldName(ItemStack stack) {
        return isMold(stack) ? MOLD_NAMES[stack.func_77960_j()] : "";
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        // Example: metadata 3 yields the base name plus .rod, while metadata 42 falls back to
        // index 0 and yields .empty.
        int meta = stack.func_77960_j();
        if (meta < 0 || meta >= MOLD_NAMES.length) {
            meta = META_EMPTY;
        }
        return super.func_77658_a() + "." + MOLD_NAMES[meta];
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // No sub-items are listed; molds stay out of creative tabs.
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister iconRegister) {
        // Builds one icon per MOLD_NAMES entry at the same index, from HTGT6:molds/mold_ plus the
        // name; index 4, for example, uses mold_longrod.
        this.icons = new IIcon[MOLD_NAMES.length];

        for (int i = 0; i < MOLD_NAMES.length; i++) {
            this.icons[i] = iconRegister.func_94245_a("HTGT6:molds/mold_" + MOLD_NAMES[i]);
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_77617_a(int meta) {
        // icons.length equals MOLD_NAMES.length, and the array is only filled once the icon method
        // above has run on the client.
        if (meta < 0 || meta >= this.icons.length) {
            meta = META_EMPTY;
        }
        return this.icons[meta];
    }
}
