/*
 * Reworks Galacticraft and GalaxySpace recipes into a tiered progression. migrateCircuits moves
 * the circuit fabricator recipes to the laser engraver. redundant and replaceRetiredParts swap
 * retired machine blocks in input lists for HTGT6 parts, while tier, components, machineParts and
 * batteryBase rewrite input lists in place based on the output stack. Only migrateCircuits writes
 * the shared static state (the circuitsMigrated flag and the circuitOutputs list), and redundant
 * reads the flag, so its answer depends on whether migration has already run. GalaxySpace blocks
 * and items are checked only when that mod is loaded.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import galaxyspace.core.registers.blocks.GSBlocks;
import galaxyspace.core.registers.items.GSItems;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.recipe.CircuitFabricatorRecipes;
import micdoodle8.mods.galacticraft.core.blocks.GCBlocks;
import micdoodle8.mods.galacticraft.core.items.GCItems;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class SpaceEquipmentProgression {
    /**
     * Set only at the end of a successful migration; it turns later migrateCircuits calls into
     * no-ops and widens what redundant reports.
     */
    private static boolean circuitsMigrated;
    /**
     * Copies of the migrated circuit outputs, filled before the old recipes are removed so
     * circuitOutput can match them.
     */
    private static final List<ItemStack> circuitOutputs = new ArrayList<>();

    /**
     * Tests the stack against each stored output with func_77969_a; before migration the list is
     * empty, so every stack gives false.
     */
    public static boolean circuitOutput(ItemStack stack) {
        if (stack == null) return false;
        for (ItemStack out : circuitOutputs)
            if (out.func_77969_a(stack)) return true;
        return false;
    }

    private SpaceEquipmentProgression() {
    }

    /**
     * A null block gives false, but the stack itself must be non-null because its item is read
     * directly.
     */
    private static boolean is(ItemStack stack, Block block) {
        return block != null && stack.func_77973_b() == Item.func_150898_a(block);
    }

    public static boolean redundant(ItemStack s) {
        // Masking with 12 keeps only bits 2 and 3 of the damage, so damage 9 and 11 both give
        // variant 8 and the low two bits never affect the checks below.
        int variant = s.func_77960_j() & 12;
        if (is(s, GCBlocks.solarPanel) || is(s, GCBlocks.refinery)) return true;
        // Every machineBase variant except 8 counts as retired.
        if (is(s, GCBlocks.machineBase) && variant != 8) return true;
        // Variant 0 is always retired; variant 4 is retired only once circuitsMigrated is true, so
        // calls before migrateCircuits keep it.
        if (is(s, GCBlocks.machineBase2) && (variant == 0 || (variant == 4 && circuitsMigrated))) return true;
        // Only bit 4 is tested here, so damage 4, 5 and 12 all count as retired; tier() treats the
        // same bit clear as tier 4.
        if (is(s, GCBlocks.machineTiered) && (variant & 4) != 0) return true;
        if (!Loader.isModLoaded("GalaxySpace")) return false;
        return is(s, GSBlocks.FuelGenerator) || is(s, GSBlocks.SolarWindPanel) || is(s, GSBlocks.SolarPanel)
                || is(s, GSBlocks.WindTurbine) || is(s, GSBlocks.PortableNuclearReactor) || is(s, GSBlocks.AssemblyMachine)
                || is(s, GSBlocks.Recycler);
    }

    public static void migrateCircuits() {
        if (circuitsMigrated) return;
        try {
            // Reads the private "recipes" map by reflection; get(null) reads it as a static field.
            Field field = micdoodle8.mods.galacticraft.api.recipe.CircuitFabricatorRecipes.class.getDeclaredField("recipes");
            field.setAccessible(true);
            java.util.Map<ItemStack[], ItemStack> recipes = (java.util.Map<ItemStack[], ItemStack>) field.get(null);
            // Keyed by registry name plus damage, so fabricator recipes with the same output
            // collapse into one: the later selector wins, while the first one's insertion order is
            // kept.
            Map<String, ItemStack[]> pending = new LinkedHashMap<>();
            for (java.util.Map.Entry<ItemStack[], ItemStack> entry : recipes.entrySet()) {
                ItemStack out = entry.getValue();
                // Slot 4 of the fabricator input array is taken as the engraving selector; the
                // other slots are dropped.
                ItemStack selector = entry.getKey()[4];
                // Throws before anything is changed if a recipe has no slot 4 stack or the wafer
                // item is absent, leaving circuitsMigrated false.
                if (selector == null || CP2.itemWafer1 == null) throw new IllegalStateException("Missing space wafer substrate or engraving selector");
                // For example, registry name a:b with damage 3 gives the key "a:b:3".
                String key = Item.field_150901_e.func_148750_c(out.func_77973_b()) + ":" + out.func_77960_j();
                pending.put(key, new ItemStack[]{selector.func_77946_l(), out.func_77946_l()});
            }
            // circuitOutputs must be filled before removeRecipesProducing runs, because the
            // predicate reads it.
            for (ItemStack[] recipe : pending.values()) circuitOutputs.add(recipe[1].func_77946_l());
            // Runs before the engraving recipes are added, so the new additions are not removed by
            // it.
            RecipeMap.removeRecipesProducing(SpaceEquipmentProgression::circuitOutput);
            for (ItemStack[] recipe : pending.values())
                RM.LaserEngraver.addRecipe2(true, 120, 1200, new ItemStack(CP2.itemWafer1), recipe[0], new ItemStack[]{recipe[1]});
            // The map is cleared and the flag set only after every engraving recipe exists, so a
            // failure earlier in the method leaves the flag false.
            recipes.clear();
            circuitsMigrated = true;
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot migrate circuit fabricator recipes to laser engraving", failure);
        }
    }

    /**
     * Checks run in order and the first match wins; anything unmatched is tier 3.
     */
    public static int tier(ItemStack s) {
        // This rule applies even without GalaxySpace.
        if (is(s, GCBlocks.machineTiered) && (s.func_77960_j() & 4) == 0) return 4;
        if (!Loader.isModLoaded("GalaxySpace")) return 3;
        if (is(s, GSBlocks.StorageModuleT3)) return 5;
        if (is(s, GSBlocks.GravitationModule) || is(s, GSBlocks.RadiationStabiliser)) return 5;
        if (is(s, GSBlocks.AdvFuelLoader) || is(s, GSBlocks.AdvOxygenSealer) || is(s, GSBlocks.OxygenFiller)
                || is(s, GSBlocks.StorageModuleT3) || is(s, GSBlocks.OxStorageModuleT2) || is(s, GSBlocks.AdvLandingPad)) return 4;
        // Damage 0 gives tier 4; damage 1 or more is capped at 5 by Math.min.
        if (s.func_77973_b() == GSItems.HeavyDutyPlates) return Math.min(5, 4 + s.func_77960_j());
        if (s.func_77973_b() == GSItems.OxygenTankTier4 || s.func_77973_b() == GSItems.OxygenTankTier5) return 4;
        if (s.func_77973_b() == GSItems.OxygenTankTier6) return 5;
        // Only damage 2 of MachineFrames raises the tier.
        if (is(s, GSBlocks.MachineFrames) && s.func_77960_j() == 2) return 4;
        return 3;
    }

    /**
     * The damage is base plus tier, e.g. base 12020 at tier 4 gives damage 12024; a missing item
     * throws instead of producing a broken stack.
     */
    private static ItemStack component(int base, int tier, int count) {
        Item item = GameRegistry.findItem("gregtech", "gt.multiitem.technological");
        if (item == null) throw new IllegalStateException("Missing tiered space component");
        return new ItemStack(item, count, base + tier);
    }

    /**
     * Appends to extra rather than replacing it, and the count follows the output stack size. The
     * Galacticraft chain, the GalaxySpace chain and the Trinium plate check are independent, so
     * one output can gain entries from more than one of them.
     */
    public static void components(ItemStack out, List<ItemStack> extra) {
        int tier = tier(out);
        int count = out.field_77994_a;
        // Within this chain only the first matching group adds a component.
        if (is(out, GCBlocks.oxygenCollector) || is(out, GCBlocks.oxygenSealer) || is(out, GCBlocks.oxygenDistributor) || is(out, GCBlocks.oxygenCompressor) || is(out, GCBlocks.fuelLoader))
            extra.add(component(12020, tier, count));
        else if (is(out, GCBlocks.cargoLoader)) extra.add(component(12040, tier, count));
        else if (is(out, GCBlocks.oxygenDetector) || is(out, GCBlocks.telemetry)) extra.add(component(12120, tier, count));
        if (!Loader.isModLoaded("GalaxySpace")) return;
        if (is(out, GSBlocks.AdvFuelLoader) || is(out, GSBlocks.AdvOxygenSealer) || is(out, GSBlocks.OxygenFiller)
                || is(out, GSBlocks.CargoFluidLoader) || is(out, GSBlocks.LiquidExtractor) || is(out, GSBlocks.LiquidSeparator)
                || is(out, GSBlocks.HydroponicBase) || is(out, GSBlocks.OxStorageModuleT2))
            extra.add(component(12020, tier, count));
        else if (is(out, GSBlocks.GravitationModule) || is(out, GSBlocks.RadiationStabiliser)) extra.add(component(12140, tier, count));
        // && binds tighter than ||, so this reads as HeavyDutyPlates, or MachineFrames with damage
        // 2.
        if (out.func_77973_b() == GSItems.HeavyDutyPlates || is(out, GSBlocks.MachineFrames) && out.func_77960_j() == 2)
            extra.add(OP.plate.mat(MT.Trinium, count));
    }

    public static boolean battery(ItemStack s) {
        if (s == null) return false;
        if (s.func_77973_b() == GCItems.battery) return true;
        return Loader.isModLoaded("GalaxySpace") && (s.func_77973_b() == GSItems.AdvancedBattery
                || s.func_77973_b() == GSItems.ModernBattery || s.func_77973_b() == GSItems.ExtraBattery
                || s.func_77973_b() == GSItems.UltraBattery);
    }

    /**
     * When out is a battery, each battery input becomes an empty lead-acid cell with the same
     * count; if there were none, one cell sized to the output count is appended, so battery
     * recipes always gain a lead-acid base.
     */
    public static void batteryBase(ItemStack out, List<ItemStack> inputs) {
        if (!battery(out)) return;
        boolean replaced = false;
        for (int i = 0; i < inputs.size(); i++) {
            ItemStack in = inputs.get(i);
            if (battery(in)) {
                inputs.set(i, IL.Battery_Lead_Acid_Cell_Empty.get(in.field_77994_a));
                replaced = true;
            }
        }
        if (!replaced) inputs.add(IL.Battery_Lead_Acid_Cell_Empty.get(out.field_77994_a));
    }

    /**
     * Drops every original input except compressed plates, then rebuilds the list in a fixed
     * order: hull, circuits, cables, plates, screws, then storage cells or a component. For
     * example, count 2 at tier 4 gives 2 HullEV, 4 of component 30304, 8 aluminium cables and 16
     * titanium screws.
     */
    public static void machineParts(ItemStack out, List<ItemStack> inputs, int tier) {
        List<ItemStack> plates = new ArrayList<>();
        for (ItemStack in : inputs) {
            // Galacticraft basicItem damages 6 through 11 inclusive are treated as compressed
            // plates.
            boolean compressed = in.func_77973_b() == GCItems.basicItem && in.func_77960_j() >= 6 && in.func_77960_j() <= 11;
            compressed |= Loader.isModLoaded("GalaxySpace") && (in.func_77973_b() == GSItems.CompressedPlates || in.func_77973_b() == GSItems.HeavyDutyPlates);
            if (compressed) plates.add(in.func_77946_l());
        }
        // The plate copies were taken beforehand because the list is emptied here.
        inputs.clear();
        int count = out.field_77994_a;
        // Any tier other than 3 or 4 gets HullIV.
        String hull = tier == 3 ? "hullHV" : tier == 4 ? "HullEV" : "HullIV";
        inputs.add(GameRegistry.findItemStack("HTGT6", hull, count));
        inputs.add(tier == 3 ? HVCircuitRecipes.circuit(2 * count) : component(30300, tier, 2 * count));
        inputs.add(RecipeMap.gt(OP.cableGt02, tier == 3 ? MT.Au : tier == 4 ? MT.Al : MT.Tungsten, 4 * count));
        // Retained plates keep their own stack sizes and are not scaled by count.
        if (plates.isEmpty()) inputs.add(OP.plate.mat(tier == 3 ? MT.Pd : MT.Trinium, 6 * count));
        else inputs.addAll(plates);
        inputs.add(OP.screw.mat(tier == 3 ? MT.StainlessSteel : tier == 4 ? MT.Ti : MT.TungstenSteel, 8 * count));
        boolean storage = (is(out, GCBlocks.machineBase) && (out.func_77960_j() & 12) == 8)
                || (is(out, GCBlocks.machineTiered) && (out.func_77960_j() & 4) == 0)
                || (Loader.isModLoaded("GalaxySpace") && is(out, GSBlocks.StorageModuleT3));
        // 4 << (tier - 3) gives 4 cells at tier 3, 8 at tier 4 and 16 at tier 5, each times count.
        if (storage) inputs.add(IL.Battery_Lead_Acid_Cell_Empty.get((4 << (tier - 3)) * count));
        else inputs.add(component(12000, tier, count));
    }

    /**
     * Replaces retired inputs in place, keeping each stack size. machineBase2 variant 4 becomes an
     * assembler and every other retired block becomes an HV hull; which entries count as retired
     * depends on circuitsMigrated. Entries must be non-null.
     */
    public static void replaceRetiredParts(List<ItemStack> inputs) {
        for (int i = 0; i < inputs.size(); i++) {
            ItemStack in = inputs.get(i);
            if (redundant(in)) {
                String replacement = is(in, GCBlocks.machineBase2) && (in.func_77960_j() & 12) == 4 ? "assembler" : "hullHV";
                ItemStack part = GameRegistry.findItemStack("HTGT6", replacement, in.field_77994_a);
                // Throws rather than leave a null ingredient in the list.
                if (part == null) throw new IllegalStateException("Missing replacement for retired machine: " + replacement);
                inputs.set(i, part);
            }
        }
    }
}
