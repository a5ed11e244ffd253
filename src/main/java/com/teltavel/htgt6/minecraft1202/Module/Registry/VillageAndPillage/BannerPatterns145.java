/*
 * Defines five banner pattern items that share a tooltip-adding Item subclass, registers them with
 * shapeless recipes, and maps each pattern item to a three-letter code. The items are built when
 * the class loads. register adds them to GameRegistry along with their recipes once. code is a
 * reference lookup that also recognises the snout pattern held by NetherTreasure116.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherTreasure116;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class BannerPatterns145 {
    public static final Item flower = pattern("flower");
    public static final Item creeper = pattern("creeper");
    public static final Item skull = pattern("skull");
    public static final Item mojang = pattern("mojang");
    public static final Item globe = pattern("globe");

    private static boolean registered;

    private BannerPatterns145() {
    }

    /**
     * The name is used twice: as village_pillage_<name>_banner_pattern for func_77655_b and under
     * the htgt6:village_pillage/ path for func_111206_d, so "globe" gives
     * village_pillage_globe_banner_pattern.
     */
    private static Item pattern(String name) {
        return new PatternItem().func_77655_b("village_pillage_" + name + "_banner_pattern")
                .func_111206_d("htgt6:village_pillage/" + name + "_banner_pattern")
                .func_77637_a(CreativeTabs.field_78026_f);
    }

    public static void register() {
        if (registered) return;
        // names and items are parallel arrays; names[i] forms the registry name of items[i], so
        // both must keep the same order.
        String[] names = { "flower", "creeper", "skull", "mojang", "globe" };
        Item[] items = { flower, creeper, skull, mojang, globe };
        for (int i = 0; i < names.length; i++) {
            GameRegistry.registerItem(items[i], "village_pillage_" + names[i] + "_banner_pattern");
        }
        // Recipes exist for flower, creeper, skull and mojang, each pairing Items.field_151121_aF
        // with one metadata variant; globe gets no recipe here.
        GameRegistry.addShapelessRecipe(new ItemStack(flower),
                new Object[] { Items.field_151121_aF, new ItemStack(Blocks.field_150328_O, 1, 8) });
        GameRegistry.addShapelessRecipe(new ItemStack(creeper),
                new Object[] { Items.field_151121_aF, new ItemStack(Items.field_151144_bL, 1, 4) });
        GameRegistry.addShapelessRecipe(new ItemStack(skull),
                new Object[] { Items.field_151121_aF, new ItemStack(Items.field_151144_bL, 1, 1) });
        GameRegistry.addShapelessRecipe(new ItemStack(mojang),
                new Object[] { Items.field_151121_aF, new ItemStack(Items.field_151153_ao, 1, 1) });
        // The flag is set only after every registration and recipe call has returned.
        registered = true;
    }

    /**
     * Compares by reference and returns null for any other item, including null.
     */
    public static String code(Item item) {
        if (item == NetherTreasure116.snoutPattern) return "pig";
        if (item == flower) return "flo";
        if (item == creeper) return "cre";
        if (item == skull) return "sku";
        if (item == mojang) return "moj";
        if (item == globe) return "glb";
        return null;
    }

    private static final class PatternItem extends Item {
        @Override
        @SideOnly(Side.CLIENT)
        public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
            // Adds one gray line holding the translation of func_77658_a() + ".desc", so each
            // pattern needs that translation key.
            lines.add(EnumChatFormatting.GRAY + StatCollector.func_74838_a(func_77658_a() + ".desc"));
        }
    }
}
