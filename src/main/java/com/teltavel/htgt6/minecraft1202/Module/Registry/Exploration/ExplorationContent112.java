/*
 * Builds the Exploration blocks and items when the class loads, then registers them, the shulker
 * box tile entity and their recipes in one guarded call. The plain shulker box and one box per
 * entry of COLORS are created up front, so register only hands objects that already exist to
 * GameRegistry. The registered flag makes every call after the first return at once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockObserver112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.TileEntityShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Exploration Update (1.11/1.12) content: observer, shulker boxes, totem, shulker shell. */
public final class ExplorationContent112 {
    /**
     * Sharing the 1.20 terracotta color list keeps these box names and dye pairings in that
     * content's order; the colored box array and every loop below take their length from it.
     */
    public static final String[] COLORS = Backport120Content.TERRACOTTA_COLORS;

    public static final Item totemOfUndying = item("totem_of_undying").func_77625_d(1);
    public static final Item shulkerShell = item("shulker_shell");
    /** The nugget is shared with the 1.20 content, which registers it. */
    public static final Item ironNugget = Backport120Content.ironNugget;
    public static final Block observer = new BlockObserver112();
    public static final Block shulkerBox = new BlockShulkerBox112("");
    public static final Block[] coloredShulkerBoxes = new Block[COLORS.length];
    private static boolean registered;

    static {
        // Each colored box is built with its color name, so index i of coloredShulkerBoxes always
        // matches index i of COLORS.
        for (int i = 0; i < COLORS.length; i++) coloredShulkerBoxes[i] = new BlockShulkerBox112(COLORS[i]);
    }

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        GameRegistry.registerItem(totemOfUndying, "exploration_totem_of_undying");
        GameRegistry.registerItem(shulkerShell, "exploration_shulker_shell");
        GameRegistry.registerBlock(observer, "exploration_observer");
        GameRegistry.registerBlock(shulkerBox, "exploration_shulker_box");
        // Registry names follow exploration_<color>_shulker_box, with the color taken from COLORS
        // at the same index as the block.
        for (int i = 0; i < COLORS.length; i++)
            GameRegistry.registerBlock(coloredShulkerBoxes[i], "exploration_" + COLORS[i] + "_shulker_box");
        GameRegistry.registerTileEntity(TileEntityShulkerBox112.class, "htgt6:exploration_shulker_box");
        GameRegistry.addRecipe(new ItemStack(observer), "CCC", "RRQ", "CCC",
                'C', Blocks.field_150347_e, 'R', Items.field_151137_ax, 'Q', Items.field_151128_bU);
        GameRegistry.addRecipe(new ItemStack(shulkerBox), "S", "C", "S", 'S', shulkerShell, 'C', Blocks.field_150486_ae);
        // Dye damage runs backwards from the color index: index 0 pairs with dye damage 15, index
        // 1 with 14, and so on, each added to one plain shulker box in a shapeless recipe.
        for (int i = 0; i < COLORS.length; i++)
            GameRegistry.addShapelessRecipe(new ItemStack(coloredShulkerBoxes[i]), shulkerBox, new ItemStack(Items.field_151100_aR, 1, 15 - i));
    }

    /**
     * Shared item builder: the name feeds both the key exploration.<name> and the texture
     * htgt6:exploration_update/<name>, so totem_of_undying gives exploration.totem_of_undying and
     * htgt6:exploration_update/totem_of_undying.
     */
    private static Item item(String name) {
        return new Item().func_77655_b("exploration." + name).func_111206_d("htgt6:exploration_update/" + name)
                .func_77637_a(CreativeTabs.field_78026_f);
    }

    private ExplorationContent112() {
    }
}
