/*
 * Adds a two-step ruby route. In the flotation chamber, 6 ruby gems with 2000 mB hydrochloric acid
 * give 2000 mB ruby solution. The vacuum furnace then turns that solution into chromium dust, five
 * alumina dust and tiny iron dust, with 1000 mB each of hydrogen and chlorine. register() can be
 * called repeatedly: it logs and returns while anything is missing, adds the vacuum recipe once,
 * and only then adds flotation recipes for gem variants not yet in variants.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.common.handler.FluidDatabase;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class RubyProcessingRecipes {
    /**
     * Chances share the scale of the 10_000 given to alumina: chromium at 6_400 and iron at 200.
     */
    public static final int GEM_BATCH = 6, ACID_MB = 2_000, SOLUTION_MB = 2_000,
            IRON_CHANCE = 200, CHROME_CHANCE = 6_400;
    private static final Set<String> variants = new HashSet<>();
    /**
     * True once the vacuum furnace recipe exists; static, so later calls neither add it again nor
     * add flotation recipes before it.
     */
    private static boolean vacuum;

    private RubyProcessingRecipes() {}

    public static synchronized void register() {
        Fluid hcl = FluidRegistry.getFluid("hydrochloricacid");
        Fluid h2 = FluidRegistry.getFluid("hydrogen");
        Fluid chlorine = FluidRegistry.getFluid("chlorine");
        ItemStack alumina = material(OP.dust, MT.Al2O3, 5);
        ItemStack chrome = material(OP.dust, MT.Cr, 1);
        ItemStack iron = material(OP.dustTiny, MT.Fe, 1);
        if (hcl == null || h2 == null || chlorine == null || FluidDatabase.RUBY_SOLUTION == null
                || alumina == null || chrome == null || iron == null) {
            System.out.println("[HTGT6] Ruby processing deferred: missing registered materials or fluids");
            return;
        }
        // Output order lines up with the chance array: chrome takes CHROME_CHANCE, alumina takes
        // 10_000 and iron takes IRON_CHANCE.
        if (!vacuum) vacuum = VacuumFurnaceRecipeHandler.addRecipe(new ItemStack[0],
                new FluidStack[]{new FluidStack(FluidDatabase.RUBY_SOLUTION, SOLUTION_MB)},
                new ItemStack[]{chrome, alumina, iron},
                new FluidStack[]{new FluidStack(h2, 1_000), new FluidStack(chlorine, 1_000)},
                new int[]{CHROME_CHANCE, 10_000, IRON_CHANCE}, 1_200, 256, 3) != null;
        if (!vacuum) return;

        List<ItemStack> gems = new ArrayList<>();
        // Both the OP.gem ruby and every "gemRuby" dictionary entry are tried, and keys remove
        // duplicates.
        ItemStack gt = OP.gem.mat(MT.Ruby, 1);
        if (gt != null && gt.func_77973_b() != null) gems.add(gt);
        gems.addAll(OreDictionary.getOres("gemRuby"));
        for (ItemStack gem : gems) {
            if (gem == null || gem.func_77973_b() == null) continue;
            // Built the same way as the key in the pyrope recipes: three values from the stack
            // joined by colons.
            String key = Item.field_150901_e.func_148750_c(gem.func_77973_b()) + ":" +
                    gem.func_77960_j() + ":" + gem.func_77978_p();
            if (variants.contains(key)) continue;
            ItemStack batch = gem.func_77946_l(); batch.field_77994_a = GEM_BATCH;
            // The key is stored only on a non-null return, so a variant that failed is tried again
            // on the next call.
            if (FlotationChamberRecipeHandler.addRecipe(batch, new FluidStack(hcl, ACID_MB),
                    new FluidStack(FluidDatabase.RUBY_SOLUTION, SOLUTION_MB), 1_200, 224, 3) != null)
                variants.add(key);
        }
        System.out.println("[HTGT6] Ruby processing: " + variants.size() + " ordinary gem variants; vacuum=" + vacuum);
    }

    /**
     * Works like the pyrope dust helper but for any prefix: first prefix.mat, then the first valid
     * prefix-name+material-name dictionary entry copied at the requested amount, otherwise null.
     */
    private static ItemStack material(OreDictPrefix prefix, OreDictMaterial material, int amount) {
        ItemStack stack = prefix.mat(material, amount);
        if (stack != null && stack.func_77973_b() != null) return stack;
        for (ItemStack candidate : OreDictionary.getOres(prefix.mNameInternal + material.mNameInternal))
            if (candidate != null && candidate.func_77973_b() != null) {
                stack = candidate.func_77946_l(); stack.field_77994_a = amount; return stack;
            }
        return null;
    }
}
