/*
 * Three probes run in the started game through Launched. Probe reports whether each recipe
 * module's recipe reached its map: gt searches a Recipe.RecipeMap for any output of an item, and
 * made searches a MachineRecipe list by output name. RobotArm looks for an EV piston among the
 * inputs of the assembler's EV robot arm. TopBurningBox registers BurningBoxRecipes once its
 * plates exist, then crafts a grid to see which multitile it gives.
 */
package com.teltavel.htgt6.common.handler.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectromagneticProcessorRecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.misscellouse;
import com.teltavel.htgt6.minecraft1202.StartedContent;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** After the start, each recipe module has put its named recipe into the map it feeds. */
class RecipeModulesStartTest {
    public static class Probe implements Callable<String> {
        private static boolean gt(Recipe.RecipeMap map, Item out) {
            // Every output slot of every recipe is checked, not only the first, and null slots are
            // skipped.
            for (Recipe r : map.mRecipeList) for (ItemStack s : r.mOutputs) if (s != null && s.func_77973_b() == out) return true;
            return false;
        }

        private static boolean made(List<? extends MachineRecipe> list, String name) {
            for (MachineRecipe r : list) {
                // A name matches an item output's registry name such as "HTGT6:HullIV", or "meta"
                // followed by the output's damage, which any item with that damage satisfies.
                // Fluid outputs are compared by fluid name, and only when the array is present.
                for (ItemStack s : r.outputs) if (s != null && (name.equals(Item.field_150901_e.func_148750_c(s.func_77973_b())) || name.equals("meta" + s.func_77960_j()))) return true;
                if (r.fluidOutputs != null) for (FluidStack f : r.fluidOutputs) if (f != null && f.getFluid().getName().equals(name)) return true;
            }
            return false;
        }

        @Override
        public String call() {
            return "BasicPIC " + gt(RM.LaserCutter, CP2.itemLPIC)
                    + ", AdvancedMemory " + gt(RM.Cutter, CP2.itemNCPU)
                    + ", Lapotron " + gt(RM.Autoclave, misscellouse.itemRawLapatron)
                    + ", Pyrope " + made(FlotationChamberRecipeHandler.INSTANCE.getRecipeList(), "htgt6.pyrope_solution")
                    + ", Ruby " + made(FlotationChamberRecipeHandler.INSTANCE.getRecipeList(), "htgt6.ruby_solution")
                    + ", DeepOre " + made(ElectromagneticProcessorRecipeMap.INSTANCE.getRecipeList(), "htgt6.enriched_copper_solution")
                    + ", HSLA " + made(BlastFurnaceRecipeHandler.INSTANCE.getRecipeList(), "meta" + MT.HSLA.mID)
                    + ", FieldGenerator " + made(LineAssemblerRecipeHandler.INSTANCE.getRecipeList(), "HTGT6:FieldGeneratorUX")
                    + ", IVHull " + made(AssemblerRecipeHandler.INSTANCE.getRecipeList(), "HTGT6:HullIV")
                    + ", GlassFibre " + AssemblerRecipeHandler.INSTANCE.getRecipeList().stream().anyMatch(r -> IL.Glass_Fiber.equal(r.outputs[0], false, true))
                    + ", TierModules " + (made(AssemblerRecipeHandler.INSTANCE.getRecipeList(), "HTGT6:TierModuleMV") && made(AssemblerRecipeHandler.INSTANCE.getRecipeList(), "HTGT6:TierModuleHV"));
        }
    }

    /** The inputs of the assembler's EV robot arm: whether an EV piston is among them. */
    public static class RobotArm implements Callable<Boolean> {
        @Override
        public Boolean call() {
            // Only the first output of each recipe is compared, and the first matching recipe with
            // an EV piston input answers true.
            for (MachineRecipe r : AssemblerRecipeHandler.INSTANCE.getRecipeList())
                if (IL.Robot_Arm_EV.equal(r.outputs[0], false, true))
                    for (ItemStack s : r.inputs) if (IL.Electric_Piston_EV.equal(s, false, true)) return true;
            return false;
        }
    }

    /** With the copper and netherite plates known, what a grid of netherite plates, double copper, the tier-10 box and fireclay bricks makes. */
    public static class TopBurningBox implements Callable<String> {
        @Override
        public String call() {
            ItemStack p = OP.plate.mat(MT.Netherite, 1), c = OP.plateDouble.mat(MT.Cu, 1), f = GameRegistry.findItemStack("HTGT6", "FireclayBrick", 1);
            // The dense copper plate is made and discarded so that it too exists before register
            // runs.
            OP.plateDense.mat(MT.Cu, 1);
            BurningBoxRecipes.register();
            ItemStack box = GameRegistry.findItemStack("gregtech", "gt.multitileentity", 1);
            // Damage 1110 selects the lower box; the expected product is damage 1111.
            box.func_77964_b(1110);
            // The grid is read row by row: plate, double copper, plate; plate, box, plate; then
            // three fireclay bricks.
            ItemStack made = StartedContent.craft(p, c, p, p, box, p, f, f, f);
            return made == null ? "nothing" : Item.field_150901_e.func_148750_c(made.func_77973_b()) + ":" + made.func_77960_j();
        }
    }

    @Test
    void theTopBurningBoxIsMadeFromTheBoxBelowIt() throws Exception {
        assertEquals("gregtech:gt.multitileentity:1111", Launched.call(TopBurningBox.class));
    }

    @Test
    void theEVRobotArmTakesAnEVPiston() throws Exception {
        assertEquals(true, Launched.call(RobotArm.class));
    }

    @Test
    void eachModuleFillsItsMapFromTheStart() throws Exception {
        assertEquals("BasicPIC true, AdvancedMemory true, Lapotron true, Pyrope true, Ruby true, DeepOre true, HSLA true, FieldGenerator true, IVHull true, GlassFibre true, TierModules true",
                Launched.call(Probe.class));
    }
}
