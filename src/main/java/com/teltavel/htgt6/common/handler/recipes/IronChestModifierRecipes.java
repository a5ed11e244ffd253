/*
 * Replaces the progressive IronChest upgrade recipes with GT6 assembler recipes, and also with
 * shaped crafting recipes for the upgrades flagged for crafting. It exits unless the first upgrade
 * item is registered. It then adds a 2x2 recipe for the quadruple obsidian plate that the last
 * upgrade consumes, and handles each upgrade in turn. Each upgrade lists its predecessors together
 * with a parallel array of tiers, and it gets one assembler recipe per predecessor.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.removed.GeneratedCraftingRemoval;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.Logger;

public final class IronChestModifierRecipes {

    private IronChestModifierRecipes() {
    }

    public static void register(GeneratedRecipeSettings settings, Logger logger) {
        if (GameRegistry.findItem("IronChest", "woodIronUpgrade") == null) {
            return;
        }
        // Registered before the upgrades because the obsidian upgrade takes a quadruple obsidian
        // plate as its plate input.
        quadruplePlate(MT.Obsidian, OP.plate.mat(MT.Obsidian, 1L), logger);

        replace("woodIronUpgrade", MT.Fe, true, new String[] { null }, new int[] { 0 }, settings, logger);
        replace("woodCopperUpgrade", MT.Cu, true, new String[] { null }, new int[] { 0 }, settings, logger);
        replace("copperIronUpgrade", MT.Fe, true, new String[] { "woodCopperUpgrade" }, new int[] { 1 }, settings, logger);
        replace("copperSilverUpgrade", MT.Ag, true, new String[] { "woodCopperUpgrade" }, new int[] { 1 }, settings, logger);
        // Two predecessors with matching tiers give this upgrade two assembler recipes: one from
        // woodIronUpgrade at tier 1 and one from copperIronUpgrade at tier 2.
        replace("ironGoldUpgrade", MT.Au, true, new String[] { "woodIronUpgrade", "copperIronUpgrade" }, new int[] { 1, 2 }, settings, logger);
        replace("silverGoldUpgrade", MT.Au, true, new String[] { "copperSilverUpgrade" }, new int[] { 2 }, settings, logger);
        replace("goldDiamondUpgrade", MT.Diamond, false, new String[] { "ironGoldUpgrade", "silverGoldUpgrade" }, new int[] { 2, 3 }, settings, logger);
        replace("diamondObsidianUpgrade", MT.Obsidian, false, new String[] { "goldDiamondUpgrade" }, new int[] { 3 }, settings, logger);
    }

    /**
     * Every component and predecessor is resolved before the existing recipes are removed. A
     * missing part therefore logs a warning and leaves the upgrade's current recipes in place.
     * previous and tiers must have the same length, and a null entry in previous selects a fixed
     * vanilla block's item as the base.
     */
    private static void replace(String name, OreDictMaterial material, boolean crafting, String[] previous, int[] tiers,
                                GeneratedRecipeSettings settings, Logger logger) {
        Item output = GameRegistry.findItem("IronChest", name);
        // Diamond uses a gem plate instead of a quadruple plate and needs 12 of them per assembler
        // recipe instead of 3.
        boolean crystallineDiamond = material == MT.Diamond;
        ItemStack plate = RecipeMap.gt(crystallineDiamond ? OP.plateGem : OP.plateQuadruple, material, 1L);
        ItemStack screw = crafting ? OP.screw.mat(material, 1L) : null;
        ItemStack tag = IL.Circuit_Selector.getWithMeta(0L, 4L);
        ItemStack[] bases = new ItemStack[previous.length];
        if (output == null || !valid(plate) || !valid(tag) || crafting && !valid(screw)) {
            logger.warn("IronChest upgrade {} retained: missing replacement component", name);
            return;
        }
        for (int i = 0; i < previous.length; i++) {
            Item item = previous[i] == null ? Item.func_150898_a(Blocks.field_150486_ae)
                    : GameRegistry.findItem("IronChest", previous[i]);
            if (item == null) {
                logger.warn("IronChest upgrade {} retained: missing predecessor {}", name, previous[i]);
                return;
            }
            bases[i] = new ItemStack(item);
        }
        GeneratedCraftingRemoval.remove("HTGT6 progressive chest modifiers", "<IronChest:" + name + ">", settings, logger);
        for (int i = 0; i < bases.length; i++) {
            // Only the first three of the nine input slots are filled: the base, the plates and
            // the selector tag.
            ItemStack[] inputs = new ItemStack[9];
            inputs[0] = bases[i].func_77946_l();
            inputs[1] = plate.func_77946_l();
            inputs[1].field_77994_a = crystallineDiamond ? 12 : 3;
            inputs[2] = tag.func_77946_l();
            int tier = tiers[i];
            // Each recipe takes 200 ticks. Tier 0 uses a fixed 8 instead of a MachineTierSystem
            // voltage lookup.
            AssemblerRecipeHandler.addRecipe(inputs, new ItemStack(output), 200,
                    tier == 0 ? 8 : (int) MachineTierSystem.voltage(tier), tier);
            logger.info("Registered IronChest modifier {} from {} at tier {}", name, previous[i], Integer.valueOf(tier));
            if (crafting) {
                // Screws fill the corners, plates the edges and the base the centre. The shaped
                // recipe therefore takes four screws, four single plates and one base.
                GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(output), new Object[] {
                        "SPS", "PCP", "SPS", Character.valueOf('S'), screw.func_77946_l(),
                        Character.valueOf('P'), plate.func_77946_l(),
                        Character.valueOf('C'), bases[i].func_77946_l()
                }));
            }
        }
    }

    /**
     * Logs a warning instead of registering when either stack is null or has no item.
     */
    private static void quadruplePlate(OreDictMaterial material, ItemStack plate, Logger logger) {
        ItemStack result = OP.plateQuadruple.mat(material, 1L);
        if (valid(result) && valid(plate)) {
            GameRegistry.addRecipe(new ShapedOreRecipe(result, new Object[] {
                    "PP", "PP", Character.valueOf('P'), plate
            }));
        } else {
            logger.warn("Missing quadruple plate ingredients for {}", material.mNameInternal);
        }
    }

    private static boolean valid(ItemStack stack) {
        return stack != null && stack.func_77973_b() != null;
    }
}
