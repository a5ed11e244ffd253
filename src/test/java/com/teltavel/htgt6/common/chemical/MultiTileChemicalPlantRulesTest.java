/*
 * Drives MultiTileIndustrialMixer on MachineSite.gatedMixer, using ChemicalPlantRecipe entries
 * added to IndustrialMixerRecipeHandler. The tests check when a batch may start, how tier modules
 * change its time, energy and parallel runs, that a batch saved while disabled resumes after
 * loading, and that a stalled batch keeps its progress. Each test builds its own site with
 * mixer(), which runs one tick and asserts the structure formed. recipe() always makes one product
 * at 30 energy per tick.
 */
package com.teltavel.htgt6.common.chemical;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** The chemical plant's recipe cycle, run by the mixer that shares it. */
class MultiTileChemicalPlantRulesTest {
    /**
     * Instance fields, so each test gets new items, and recipes added by other tests never match
     * them.
     */
    private final Item dust = new Item(), product = new Item();

    private static MachineSite mixer() {
        // Ports used below: items in at -1,0,1, fluids in at -1,0,2 and -1,0,3, energy at 0,0,2,
        // items out at 1,0,1.
        MachineSite site = MachineSite.gatedMixer();
        MultiTileIndustrialMixer mixer = site.run(1);
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());
        return site;
    }

    /**
     * Adds one recipe with at most one input fluid and no output fluid; the arguments after the
     * fluids are duration, energy use 30 and tier.
     */
    private void recipe(ItemStack[] inputs, FluidStack fluid, int duration, int tier) {
        IndustrialMixerRecipeHandler.INSTANCE.addRecipe(new ChemicalPlantRecipe("rules", inputs, new ItemStack[] {new ItemStack(product, 1)},
                null, fluid == null ? null : new FluidStack[] {fluid}, null, duration, 30, tier, -1));
    }

    private static Fluid fluid(String name) {
        Fluid fluid = new Fluid(name);
        FluidRegistry.registerFluid(fluid);
        return fluid;
    }

    @Test
    void aRecipeWaitsUntilEveryRequirementHasItsOwnItemsAndTheRightFluid() {
        Fluid water = fluid("test_rules_water"), brine = fluid("test_rules_brine");
        recipe(new ItemStack[] {new ItemStack(dust, 16), new ItemStack(dust, 16)}, new FluidStack(water, 250), 20, 1);
        MachineSite site = mixer();
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 20));
        site.port(-1, 0, 2).fill(ForgeDirection.UP, new FluidStack(brine, 250), true);
        MultiTileIndustrialMixer mixer = site.run(2);
        assertEquals("WAITING: RECIPE INPUT", mixer.getStructureDiagnostic());
        // Slot 0 already holds 20 dust; the 12 added here make 32, enough for both 16s. The only
        // fluid is brine rather than water, though, so the mixer still waits and slot 0 keeps all
        // 20.
        site.port(-1, 0, 1).func_70299_a(1, new ItemStack(dust, 12));
        site.run(2);
        assertEquals("WAITING: RECIPE INPUT", mixer.getStructureDiagnostic());
        assertEquals(20, site.port(-1, 0, 1).func_70301_a(0).field_77994_a);

        // Water enters through the second fluid gateway. One tick later the batch starts and takes
        // all 32 dust, since 20 + 12 = 16 + 16.
        site.port(-1, 0, 3).fill(ForgeDirection.UP, new FluidStack(water, 250), true);
        site.run(1);
        assertTrue(mixer.getStructureDiagnostic().startsWith("PROCESSING"), mixer.getStructureDiagnostic());
        assertNull(site.port(-1, 0, 1).func_70301_a(0));
        assertNull(site.port(-1, 0, 1).func_70301_a(1));
    }

    @Test
    void aRecipeAboveTheMachineTierIsReportedAndRunsOnceAModuleRaisesTheTier() {
        Tmodules.register();
        recipe(new ItemStack[] {new ItemStack(dust, 1)}, null, 20, 2);
        MachineSite site = mixer();
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 1));
        MultiTileIndustrialMixer mixer = site.run(2);
        assertEquals("WAITING: RECIPE TIER", mixer.getStructureDiagnostic());
        // An MV tier module and a transformer in the controller's own slots raise machineTier to
        // 2, matching the recipe.
        mixer.func_70299_a(mixer.getModuleSlot(), new ItemStack(Tmodules.TierModuleMV));
        mixer.func_70299_a(mixer.getTransformerSlot(), new ItemStack(Tmodules.LowLevelTransformer));
        site.run(1);
        assertEquals(2, mixer.machineTier);
        assertTrue(mixer.getStructureDiagnostic().startsWith("PROCESSING"), mixer.getStructureDiagnostic());
    }

    @Test
    void eachTierAboveTheRecipeHalvesItsTimeQuadruplesItsUsageAndDoublesItsParallelRuns() {
        Tmodules.register();
        recipe(new ItemStack[] {new ItemStack(dust, 2)}, null, 40, 1);
        MachineSite site = mixer();
        MultiTileIndustrialMixer mixer = site.controller();
        mixer.func_70299_a(mixer.getModuleSlot(), new ItemStack(Tmodules.TierModuleHV));
        mixer.func_70299_a(mixer.getTransformerSlot(), new ItemStack(Tmodules.LowLevelTransformer));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 100_000, 512);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 6));
        // Two tiers above the recipe halve the 40-tick duration twice, giving 10, and the first
        // tick already charges energy.
        site.run(1);
        // Tier 3 over a tier 1 recipe: up to 4 runs at once, 3 of which have their inputs.
        assertEquals(10, mixer.maxProgress);
        // 30 × 16 × 3 = 1440 is taken in that tick: the usage is quadrupled twice, for each of the
        // 3 runs.
        assertEquals(100_000 - 30 * 16 * 3, mixer.energy);
        // Nine more ticks make ten, which finishes the batch and leaves all 3 products in output
        // slot 0 while the input is used up.
        site.run(9);
        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, mixer.getStructureDiagnostic());
        assertEquals(3, out.field_77994_a);
        assertNull(site.port(-1, 0, 1).func_70301_a(0));
    }

    @Test
    void aPlantSavedMidBatchWhileSwitchedOffLoadsSoAndFinishesTheBatchOnceOn() {
        recipe(new ItemStack[] {new ItemStack(dust, 1)}, null, 20, 1);
        MachineSite site = mixer();
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 1));
        // After eight ticks the batch stands at 8 of 20.
        MultiTileIndustrialMixer mixer = site.run(8);
        // Disabled, the mixer keeps its progress: five more ticks leave it at 8.
        mixer.enabled = false;
        site.run(5);
        assertEquals(8, mixer.progress);
        NBTTagCompound saved = new NBTTagCompound();
        mixer.func_145841_b(saved);

        // A second mixer, formed separately, loads the save. After 30 ticks its progress is still
        // 8, so both the disabled flag and the progress came through the save.
        MachineSite other = mixer();
        MultiTileIndustrialMixer loaded = other.controller();
        loaded.func_145839_a(saved);
        other.run(30);
        assertEquals(8, loaded.progress);
        assertEquals(20, loaded.maxProgress);
        assertNull(other.port(1, 0, 1).func_70301_a(0));
        loaded.enabled = true;
        // The 12 remaining ticks are 20 − 8. After 11 the output is still empty, and the 12th
        // delivers the product.
        other.run(11);
        assertNull(other.port(1, 0, 1).func_70301_a(0));
        other.run(1);
        assertNotNull(other.port(1, 0, 1).func_70301_a(0), loaded.getStructureDiagnostic());
    }

    @Test
    void aStalledBatchKeepsItsProgressWhetherEnergyOutputRoomOrTheStructureIsMissing() {
        recipe(new ItemStack[] {new ItemStack(dust, 1)}, null, 20, 1);
        MachineSite site = mixer();
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 1));
        // 150 energy pays for 5 ticks at 30 each, so progress stops at 5 with WAITING: ENERGY.
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 150, 32);
        MultiTileIndustrialMixer mixer = site.run(10);
        assertEquals("WAITING: ENERGY", mixer.getStructureDiagnostic());
        assertEquals(5, mixer.progress);
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);

        Item junk = new Item();
        // Fills every output slot with another item, so the product has nowhere to go and progress
        // stays at 5.
        for (int slot : mixer.getGatewayItemSlots(GatewayType.ITEM_OUTPUT)) mixer.func_70299_a(slot, new ItemStack(junk, 1));
        site.run(3);
        assertEquals("WAITING: OUTPUT FULL", mixer.getStructureDiagnostic());
        assertEquals(5, mixer.progress);

        // Removing one casing block breaks the structure. Progress stays at 5 through five ticks
        // unformed, and returning the casing reforms the mixer.
        site.world.func_147468_f(2, MachineSite.Y + 3, 2);
        assertFalse(mixer.checkStructure());
        site.run(5);
        assertEquals(5, mixer.progress);
        site.world.func_147465_d(2, MachineSite.Y + 3, 2, IndustrialMixerContent.casing, 0, 3);
        assertTrue(mixer.checkStructure(), mixer.getStructureDiagnostic());
        // Frees one output slot. From progress 5, fifteen ticks finish the 20-tick batch: after 14
        // the slot is still empty, and the 15th fills it with the product.
        int freed = mixer.getGatewayItemSlots(GatewayType.ITEM_OUTPUT)[5];
        mixer.func_70299_a(freed, null);
        site.run(14);
        assertNull(mixer.func_70301_a(freed));
        site.run(1);
        assertSame(product, mixer.func_70301_a(freed).func_77973_b());
    }
}
