/*
 * Replaces the crafting recipes for GregTech's solid Burning Box multi-tile items with tiered
 * shaped recipes. Each regular tier is crafted from the previous tier's box, plates of that tier's
 * material, a double copper plate and three fireclay bricks. Each dense tier uses the regular box
 * of the same tier, quintuple plates and a dense copper plate. For every output, the old recipes
 * are removed before the new one is added, and the totals are logged.
 */
package com.teltavel.htgt6.common.handler.recipes;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.util.Iterator;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BurningBoxRecipes {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-BurningBoxes");

    /**
     * REGULAR_IDS, DENSE_IDS and MATERIALS are aligned by tier index, twelve entries each, with
     * ids used as the multi-tile item's metadata.
     */
    private static final int[] REGULAR_IDS = {1100, 1101, 1102, 1103, 1104, 1105, 1106, 1107, 1108, 1109, 1110, 1111};
    private static final int[] DENSE_IDS = {1150, 1151, 1152, 1153, 1154, 1155, 1156, 1157, 1158, 1159, 1160, 1161};
    private static final OreDictMaterial[] MATERIALS = {
        MT.Pb, MT.Bi, MT.Bronze, MT.Invar, MT.Steel,
        MT.Cr, MT.Ti, MT.W, MT.TungstenSteel, MT.Ta4HfC5,
        MT.GT6U.Nb2Ti3C4, MT.Netherite
    };

    private static boolean registered;

    private BurningBoxRecipes() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }

        // A missing brick, or missing copper plates below, returns without setting the flag, so a
        // later call can try again.
        ItemStack fireclayBrick = GameRegistry.findItemStack("HTGT6", "FireclayBrick", 1);
        if (fireclayBrick == null || fireclayBrick.func_77973_b() == null) {
            LOGGER.warn("FireclayBrick is missing; solid Burning Box replacements were not registered");
            return;
        }

        int removed = 0;
        int added = 0;
        String doubleCopper = oreName(OP.plateDouble, MT.Cu);
        String denseCopper = oreName(OP.plateDense, MT.Cu);
        if (!hasOre(doubleCopper) || !hasOre(denseCopper)) {
            LOGGER.warn("Copper structural plates are missing; solid Burning Box replacements were not registered");
            return;
        }

        // Starts at 1 because tier 0 has no previous box, so the recipe for id 1100 is left
        // untouched. Example: tier 2 outputs 1102 from 1101, using the plate ore name for
        // MATERIALS[2].
        for (int tier = 1; tier < REGULAR_IDS.length; tier++) {
            ItemStack output = multiTile(REGULAR_IDS[tier]);
            ItemStack previousTier = multiTile(REGULAR_IDS[tier - 1]);
            String materialPlate = oreName(OP.plate, MATERIALS[tier]);
            // A missing piece skips only this tier; the other tiers still register.
            if (!valid(output) || !valid(previousTier) || !hasOre(materialPlate)) {
                LOGGER.warn("Skipping regular Burning Box tier {} because an MTE stack or {} is missing", tier, materialPlate);
                continue;
            }

            // Removes before adding, so the new recipe is not counted or removed with the old
            // ones.
            removed += removeRecipesFor(output);
            GameRegistry.addRecipe(new ShapedOreRecipe(
                output.func_77946_l(),
                "PCP",
                "PBP",
                "FFF",
                'P', materialPlate,
                'C', doubleCopper,
                'B', previousTier.func_77946_l(),
                'F', fireclayBrick.func_77946_l()));
            added++;
        }

        // Dense tiers cover all twelve indices, including 0, because each needs only the regular
        // box of the same index. Their ids start at 1150, so removal never touches the regular
        // recipes added above.
        for (int tier = 0; tier < DENSE_IDS.length; tier++) {
            ItemStack output = multiTile(DENSE_IDS[tier]);
            ItemStack regularCore = multiTile(REGULAR_IDS[tier]);
            String materialPlate = oreName(OP.plateQuintuple, MATERIALS[tier]);
            if (!valid(output) || !valid(regularCore) || !hasOre(materialPlate)) {
                LOGGER.warn("Skipping Dense Burning Box tier {} because an MTE stack or {} is missing", tier, materialPlate);
                continue;
            }

            removed += removeRecipesFor(output);
            GameRegistry.addRecipe(new ShapedOreRecipe(
                output.func_77946_l(),
                "PCP",
                "PBP",
                "FFF",
                'P', materialPlate,
                'C', denseCopper,
                'B', regularCore.func_77946_l(),
                'F', fireclayBrick.func_77946_l()));
            added++;
        }

        // Set even when some tiers were skipped, so skipped tiers are not retried.
        registered = true;
        LOGGER.info("Replaced {} GT6 solid Burning Box recipes with {} tiered HTGT6 recipes", removed, added);
    }

    /**
     * Builds an ore dictionary name by joining the prefix's internal name and the material's
     * internal name.
     */
    private static String oreName(OreDictPrefix prefix, OreDictMaterial material) {
        return prefix.mNameInternal + material.mNameInternal;
    }

    /**
     * Returns the GregTech multi-tile item with its metadata set to the given id, or null if the
     * item is not registered.
     */
    private static ItemStack multiTile(int metadata) {
        ItemStack stack = GameRegistry.findItemStack("gregtech", "gt.multitileentity", 1);
        if (stack == null) {
            return null;
        }
        stack.func_77964_b(metadata);
        return stack;
    }

    private static boolean hasOre(String oreName) {
        return !OreDictionary.getOres(oreName).isEmpty();
    }

    private static boolean valid(ItemStack stack) {
        return stack != null && stack.func_77973_b() != null;
    }

    /**
     * Matches only on item and metadata, ignoring stack size, and skips null recipes and null
     * results. It returns how many recipes were removed for the log.
     */
    private static int removeRecipesFor(ItemStack target) {
        @SuppressWarnings("unchecked")
        List<IRecipe> recipes = CraftingManager.func_77594_a().func_77592_b();
        int removed = 0;
        Iterator<IRecipe> iterator = recipes.iterator();
        while (iterator.hasNext()) {
            IRecipe recipe = iterator.next();
            ItemStack result = recipe == null ? null : recipe.func_77571_b();
            if (result != null && result.func_77973_b() == target.func_77973_b()
                && result.func_77960_j() == target.func_77960_j()) {
                iterator.remove();
                removed++;
            }
        }
        return removed;
    }
}
