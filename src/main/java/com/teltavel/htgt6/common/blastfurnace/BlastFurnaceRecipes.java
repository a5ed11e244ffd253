/*
 * Registers the blast furnace crafting once. Assembler recipes cover the casing, the controller
 * and five coil tiers. GT6 machine recipes cover the mica insulator foil chain and two tungsten
 * alloy dusts. A missing ingredient or a rejected GT6 recipe throws IllegalStateException. The
 * assembler recipes are added only after all inputs pass validation and the GT6 recipes have been
 * accepted.
 */
package com.teltavel.htgt6.common.blastfurnace;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.oredict.OreDictMaterial;
import gregapi.recipes.Recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class BlastFurnaceRecipes {
    /**
     * Set only at the very end, so the guard skips later calls only after a run that completed
     * without throwing.
     */
    private static boolean registered;

    private BlastFurnaceRecipes() {}

    public static synchronized void registerCrafting() {
        if (registered) return;
        List<MachineRecipe> recipes = new ArrayList<MachineRecipe>();
        // Casing is tier 2 at 120 EU for 200 ticks; the controller is tier 3 at 480 EU for 1,200
        // ticks.
        add(recipes, new ItemStack(BlastFurnaceContent.casing), 200, 2, RecipeMap.gt(OP.frameGt, MT.Ti, 1L),
                RecipeMap.gt(OP.plate, MT.Invar, 6L), RecipeMap.gt(OP.bolt, MT.Ti, 8L),
                item("gregapi", "gt.integrated_circuit", 0, 1));
        add(recipes, new ItemStack(BlastFurnaceContent.controller), 1_200, 3,
                new ItemStack(BlastFurnaceContent.casing), item("HTGT6", "HullEV", 1, 0),
                item("HTGT6", "itemMonitor", 1, 0), item("gregtech", "gt.multiitem.technological", 3, 30304),
                RecipeMap.gt(OP.cableGt02, MT.Nichrome, 16L), RecipeMap.gt(OP.gearGt, MT.Ti, 16L),
                RecipeMap.gt(OP.bolt, MT.Ti, 64L), RecipeMap.gt(OP.casingSmall, MT.Ti, 64L));

        // The three arrays line up by index, and that index becomes the coil metadata.
        OreDictMaterial[] materials = {MT.Kanthal, MT.Nichrome, MT.TungstenSteel, MT.HSSG, MT.Naquadah};
        OreDictMaterial[] binders = {MT.Cupronickel, MT.Kanthal, MT.Nichrome, MT.TungstenSteel, MT.HSSG};
        int[] insulation = {12, 16, 20, 24, 32};
        for (int i = 0; i < materials.length; i++) {
            FluidStack metal = RecipeMap.molten(binders[i], 144);
            if (metal == null) throw new IllegalStateException("Missing coil casting metal: " + binders[i]);
            // EU quadruples per tier: i=0 gives 120 at tier 2, i=2 gives 1920 at tier 4, and i=4
            // gives 30720 at tier 6. Duration rises from 300 to 700 ticks.
            long eu = 120L << (2 * i); int tier = 2 + i;
            recipes.add(new MachineRecipe(new ItemStack[]{RecipeMap.gt(OP.wireGt02, materials[i], 64L),
                new ItemStack(ModItems.MICA_INSULATOR_FOIL, insulation[i])},
                new ItemStack[]{new ItemStack(BlastFurnaceContent.coil, 1, i)}, new FluidStack[]{metal}, null,
                300 + i * 100, eu, tier));
        }
        // Every input must exist; only the integrated circuit may have a stack size of 0.
        for (MachineRecipe recipe : recipes) for (ItemStack stack : recipe.inputs)
            if (stack == null || stack.func_77973_b() == null || stack.field_77994_a < 0
                || (stack.field_77994_a == 0 && stack.func_77973_b() != GameRegistry.findItem("gregapi", "gt.integrated_circuit")))
                throw new IllegalStateException("Missing blast furnace crafting ingredient");
        // The GT6 recipes are registered before the assembler recipes are added, so a rejected GT6
        // recipe stops the method with no assembler recipe added.
        registerInsulation();
        registerTungstenMix(MT.C, MT.TungstenCarbide);
        registerTungstenMix(MT.Steel, MT.TungstenSteel);

        for (MachineRecipe recipe : recipes) AssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
        registered = true;
    }

    /** Mixes tungsten dust with the additive into two dusts of the alloy. */
    private static void registerTungstenMix(OreDictMaterial additive, OreDictMaterial alloy) {
        if (RM.Mixer.addRecipe2(true, 480L, 400L, OP.dust.mat(MT.W, 1L), OP.dust.mat(additive, 1L),
                new ItemStack[]{OP.dust.mat(alloy, 2L)}) == null)
            throw new IllegalStateException("Cannot register tungsten mixer recipe for " + alloy.mNameInternal);
    }

    private static void registerInsulation() {
        // Quartzite needs 2 dust while the other quartz dusts need 1, and each mica batch takes 3
        // mica dust.
        ItemStack mica = RecipeMap.gt(OP.dust, MT.OREMATS.Mica, 3L), asbestos = RecipeMap.gt(OP.dust, MT.Asbestos, 1L);
        ItemStack resin = item("IC2", "itemHarz", 1, 0);
        ItemStack[] quartz = {RecipeMap.gt(OP.dust, MT.SiO2, 1L), RecipeMap.gt(OP.dust, MT.NetherQuartz, 1L),
            RecipeMap.gt(OP.dust, MT.CertusQuartz, 1L), RecipeMap.gt(OP.dust, MT.Quartzite, 2L)};
        for (ItemStack s : new ItemStack[]{mica, asbestos, resin, quartz[0], quartz[1], quartz[2], quartz[3]})
            if (s == null) throw new IllegalStateException("Missing mica insulation ingredient");
        // The chain runs as follows: 3 mica plus 1 resin make 4 pulp, then 4 pulp plus asbestos
        // press into 4 sheets. Next, 4 sheets plus any one quartz make 4 insulator sheets, and 1
        // insulator sheet rolls into 4 foil. A tier-0 coil, needing 12 foil, therefore uses 3
        // insulator sheets.
        require(RM.Mixer.addRecipe2(true, 7L, 400L, mica, resin, new ItemStack[]{new ItemStack(ModItems.MICA_PULP, 4)}));
        require(RM.Press.addRecipe2(true, 28L, 400L, new ItemStack(ModItems.MICA_PULP, 4), asbestos,
            new ItemStack[]{new ItemStack(ModItems.MICA_SHEET, 4)}));
        for (ItemStack sand : quartz) require(RM.HeatMixer.addRecipe2(true, 16L, 400L,
            new ItemStack(ModItems.MICA_SHEET, 4), sand, new ItemStack[]{new ItemStack(ModItems.MICA_INSULATOR_SHEET, 4)}));
        require(RM.RollBender.addRecipe1(true, 30L, 100L, new ItemStack(ModItems.MICA_INSULATOR_SHEET),
            new ItemStack[]{new ItemStack(ModItems.MICA_INSULATOR_FOIL, 4)}));
    }
    /**
     * A null result from a GT6 add call means the recipe was not registered.
     */
    private static void require(Recipe recipe) {
        if (recipe == null) throw new IllegalStateException("GT6 rejected mica insulation recipe");
    }

    private static void add(List<MachineRecipe> recipes, ItemStack output, int ticks, int tier, ItemStack... input) {
        // Multiplies 120 by 4 once for each tier above 2: tier 2 gives 120 and tier 3 gives 480.
        long eu = 120L; for (int i = 2; i < tier; i++) eu *= 4L;
        recipes.add(new MachineRecipe(input, new ItemStack[]{output}, null, null, null, ticks, eu, tier));
    }

    /** Looks up a registered item and forces the given stack size and metadata; null if it is missing. */
    private static ItemStack item(String mod, String name, int count, int meta) {
        ItemStack stack = GameRegistry.findItemStack(mod, name, count);
        // The count is set again after lookup, so a count of 0 survives; that is the only
        // zero-size input the validation allows.
        if (stack != null) { stack.field_77994_a = count; stack.func_77964_b(meta); }
        return stack;
    }
}
