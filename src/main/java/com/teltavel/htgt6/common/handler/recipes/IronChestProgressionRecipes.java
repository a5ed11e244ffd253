/*
 * Replaces the IronChest mod's upgrade crafting with GT6-material recipes and adds assembler,
 * line-assembler and crystal-chest routes, all keyed by chest metadata. register first swaps the
 * shaped recipes for four metas, then adds the assembler upgrades, then the metadata 7
 * line-assembler recipe with its tooltip, and last the metadata 5 assembler recipe. Each builder
 * checks its ingredients with present and, when one is missing, logs a warning and returns before
 * removing anything, so a skipped recipe leaves the older crafting recipe in place. Removals go
 * through GeneratedCraftingRemoval using the string built by token.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.removed.GeneratedCraftingRemoval;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.warn.GeneratedTooltipRegistry;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

import org.apache.logging.log4j.Logger;

public final class IronChestProgressionRecipes {
    private IronChestProgressionRecipes() {}

    /**
     * Each replace call passes the output meta and the meta of the chest placed in the centre; for
     * example, meta 1 is made around a meta 0 chest with four triple gold plates and four gold
     * screws.
     */
    public static void register(GeneratedRecipeSettings settings, Logger logger) {
        Block chest = GameRegistry.findBlock("IronChest", "BlockIronChest");
        // Nothing is registered without the IronChest block, and the method also stops when the
        // lookup returned Blocks.field_150350_a.
        if (chest == null || chest == Blocks.field_150350_a) return;

        replace(chest, 1, OP.plateTriple.mat(MT.Au, 1), OP.screw.mat(MT.Au, 1), new ItemStack(chest, 1, 0), settings, logger);
        replace(chest, 4, OP.plateTriple.mat(MT.Ag, 1), OP.screw.mat(MT.Ag, 1), new ItemStack(chest, 1, 3), settings, logger);
        replace(chest, 2, OP.plateGem.mat(MT.Diamond, 1), OP.screw.mat(MT.Diamond, 1), new ItemStack(chest, 1, 1), settings, logger);
        replace(chest, 6, OP.plate.mat(MT.Obsidian, 1), OP.screw.mat(MT.Obsidian, 1), new ItemStack(chest, 1, 2), settings, logger);
        registerAssemblerChests(chest, logger);
        registerDirtChest(chest, settings, logger);

        // The assembler takes a nine-slot array; only the first four slots are filled and the rest
        // stay null.
        ItemStack[] inputs = new ItemStack[9];
        inputs[0] = new ItemStack(chest, 2, 6);
        inputs[1] = OP.plateGem.mat(MT.CertusQuartz, 16);
        inputs[2] = OP.screw.mat(MT.CertusQuartz, 32);
        inputs[3] = IL.Circuit_Selector.getWithMeta(0, 8);
        // The molten glass is copied before its amount is set to 1296, so the material's own
        // FluidStack keeps its amount.
        FluidStack glass = MT.Glass.mLiquid == null ? null : MT.Glass.mLiquid.copy();
        // This check comes last in register, so its early return skips only the crystal recipe and
        // its two removals.
        if (!present(inputs[1]) || !present(inputs[2]) || !present(inputs[3]) || glass == null || glass.getFluid() == null) {
            logger.warn("Crystal chest assembler recipe skipped: missing GT6 quartz, selector or molten glass");
            return;
        }
        glass.amount = 1296;
        AssemblerRecipeHandler.addRecipe(inputs, new FluidStack[]{glass}, new ItemStack(chest, 1, 5), 1200, 412, 3);
        // Both the direct crafting for meta 5 and the diamond-to-crystal upgrade item are removed
        // only after the assembler recipe has been added.
        GeneratedCraftingRemoval.remove("HTGT6 crystal chest assembler", token(5), settings, logger);
        GeneratedCraftingRemoval.remove("HTGT6 crystal chest assembler", "<IronChest:diamondCrystalUpgrade>", settings, logger);
    }

    /**
     * Each call gives source meta, target meta, plate material and tier, and source -1 starts from
     * the vanilla block; metas 0 and 4 both lead to meta 1 in gold, at tiers 1 and 2.
     */
    private static void registerAssemblerChests(Block chest, Logger logger) {
        assemblerChest(chest, -1, 0, MT.Fe, 0, logger);
        assemblerChest(chest, -1, 3, MT.Cu, 0, logger);
        assemblerChest(chest, 3, 0, MT.Fe, 1, logger);
        assemblerChest(chest, 3, 4, MT.Ag, 1, logger);
        assemblerChest(chest, 0, 1, MT.Au, 1, logger);
        assemblerChest(chest, 4, 1, MT.Au, 2, logger);
        assemblerChest(chest, 1, 2, MT.Diamond, 2, logger);
        assemblerChest(chest, 2, 6, MT.Obsidian, 3, logger);
    }

    private static void assemblerChest(Block chest, int source, int target, OreDictMaterial material,
            int tier, Logger logger) {
        // Diamond uses gem plates and obsidian plain plates, and each needs 6; every other
        // material uses double plates and needs 3, so iron from source -1 costs 3 double iron
        // plates.
        OreDictPrefix prefix = material == MT.Diamond ? OP.plateGem
            : material == MT.Obsidian ? OP.plate : OP.plateDouble;
        ItemStack plates = RecipeMap.gt(prefix, material, prefix == OP.plateDouble ? 3 : 6);
        ItemStack selector = IL.Circuit_Selector.getWithMeta(0, 4);
        if (!present(plates) || !present(selector)) {
            logger.warn("IronChest assembler recipe {} -> {} skipped: missing plates or selector", source, target);
            return;
        }
        ItemStack[] inputs = new ItemStack[9];
        inputs[0] = source < 0 ? new ItemStack(Blocks.field_150486_ae) : new ItemStack(chest, 1, source);
        inputs[1] = plates;
        inputs[2] = selector;
        // Tier 0 gets a fixed 8 instead of a tier lookup, and higher tiers use
        // MachineTierSystem.voltage truncated to int, all for 200 ticks.
        AssemblerRecipeHandler.addRecipe(inputs, new ItemStack(chest, 1, target), 200,
            tier == 0 ? 8 : (int) MachineTierSystem.voltage(tier), tier);
        logger.info("Registered IronChest assembler chest {} -> {} at tier {}", source, target, tier);
    }

    private static void registerDirtChest(Block chest, GeneratedRecipeSettings settings, Logger logger) {
        // The tooltip is registered before any ingredient check, so it is added even when the
        // recipe below is skipped.
        GeneratedTooltipRegistry.add("HTGT6 transcendent disappointment", token(7), "gold",
            "\u0414\u0430\u0436\u0435 \u0440\u0430\u0434\u043e\u043a\u0441\u0438\u0430\u043d\u0446\u0430\u043c \u044d\u0442\u043e \u043d\u0435 \u043f\u043e \u043a\u0430\u0440\u043c\u0430\u043d\u0443...", settings, logger);
        OreDictMaterial transcendent = GT6MaterialAutoGenerator.TRANSCENDENTIC_ALLOY;
        OreDictPrefix[] parts = {
            OP.plateDense, OP.plateDense, OP.plateDense, OP.plateDense,
            OP.gearGt, OP.gearGt, OP.gearGt, OP.gearGt,
            OP.rotor, OP.rotor, OP.casingSmall, OP.casingSmall,
            OP.screw, OP.screw, OP.wireFine, OP.wireFine
        };
        // Several prefixes repeat in parts, which gives sixteen stacks: four dense plates, four
        // gears, and two each of rotors, small casings, screws and fine wires.
        ItemStack[] inputs = new ItemStack[parts.length];
        for (int i = 0; i < parts.length; i++) {
            inputs[i] = parts[i].mat(transcendent, 64);
            if (!present(inputs[i])) {
                logger.warn("DirtChest OMV recipe skipped: missing transcendent component {}", parts[i].mNameInternal);
                return;
            }
            // Each stack is requested at 64 and then capped at func_77976_d, so a part whose limit
            // is below 64 enters the recipe at that lower count.
            inputs[i].field_77994_a = Math.min(64, inputs[i].func_77976_d());
        }
        OreDictMaterial[] melts = {
            transcendent,
            GT6MaterialAutoGenerator.STABLE_TIME_SPACE,
            GT6MaterialAutoGenerator.QUANTUM_ALLOY,
            GT6MaterialAutoGenerator.QUANTINUM
        };
        FluidStack[] fluids = new FluidStack[melts.length];
        for (int i = 0; i < melts.length; i++) {
            // A null material, a missing molten form or a null fluid aborts the whole recipe;
            // otherwise each of the four melts is copied and set to 128000.
            if (melts[i] == null || melts[i].mLiquid == null || melts[i].mLiquid.getFluid() == null) {
                logger.warn("DirtChest OMV recipe skipped: missing molten endgame material {}", i);
                return;
            }
            fluids[i] = melts[i].mLiquid.copy();
            fluids[i].amount = 128000;
        }
        // Registered at tier 12 for 72000 ticks with that tier's voltage; the crafting removal for
        // meta 7 follows only when this succeeds.
        LineAssemblerRecipeHandler.INSTANCE.addRecipe(new MachineRecipe(inputs,
            new ItemStack[]{new ItemStack(chest, 1, 7)}, fluids, null, 72_000, MachineTierSystem.voltage(12), 12));
        GeneratedCraftingRemoval.remove("HTGT6 DirtChest OMV joke", token(7), settings, logger);
    }

    private static void replace(Block chest, int meta, ItemStack plate, ItemStack screw,
            ItemStack base, GeneratedRecipeSettings settings, Logger logger) {
        // Removal comes before the shaped recipe is added, and both need plate, screw and base
        // chest to be present, so a missing GT6 form keeps the original recipe.
        if (!present(plate) || !present(screw) || !present(base)) {
            logger.warn("IronChest recipe {} retained: missing replacement ingredients", meta);
            return;
        }
        // The pattern puts four screws in the corners, four plates on the edges and the lower
        // chest in the centre.
        ShapedOreRecipe replacement = new ShapedOreRecipe(new ItemStack(chest, 1, meta),
            new Object[]{"SPS", "PCP", "SPS", 'S', screw, 'P', plate, 'C', base});
        GeneratedCraftingRemoval.remove("HTGT6 IronChest progression", token(meta), settings, logger);
        GameRegistry.addRecipe(replacement);
    }

    private static boolean present(ItemStack stack) {
        // A stack counts only when it is non-null and func_77973_b also returns non-null.
        return stack != null && stack.func_77973_b() != null;
    }

    private static String token(int meta) {
        // Builds the bracketed id, for example <IronChest:BlockIronChest:5>, that
        // GeneratedCraftingRemoval and GeneratedTooltipRegistry receive.
        return "<IronChest:BlockIronChest:" + meta + ">";
    }
}
