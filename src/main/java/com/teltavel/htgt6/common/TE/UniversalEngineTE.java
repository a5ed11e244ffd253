/*
 * Generator whose fuel values live in static tables that the add methods fill. FuelGeneratorTE
 * asks fluidValue and itemValue for the worth of a fuel, and both answer from these tables. Fluid
 * tables are keyed by lowercase name and searched in a fixed order. Solid fuels are keyed through
 * the inherited key and lookup helpers.
 */
package com.teltavel.htgt6.common.TE;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;

/**
 * Combustion engine taking the fuels ConfigureEngineFuels lists: fluids by name in five
 * categories (EU per mB) and solid items by item and metadata (EU per item).
 */
public class UniversalEngineTE extends FuelGeneratorTE {
    public static final Map<String, Double> SEMIFUELS = new HashMap<>(), DIESELS = new HashMap<>(), FAL_FUELS = new HashMap<>(),
            CHEMICAL_FUELS = new HashMap<>(), GEOTHERMAL_FUELS = new HashMap<>();
    public static final Map<Object, Double> SOLID_FUELS = new HashMap<>();

    public UniversalEngineTE() {
        super(1_000_000.0D);
    }

    private static void add(Map<String, Double> table, String fluid, long value) {
        // A null name or a value of zero or less is ignored. Adding a name a second time replaces
        // its earlier value. fluidValue compares Fluid.getName() unchanged against these
        // lowercased keys.
        if (fluid != null && value > 0) table.put(fluid.toLowerCase(Locale.ENGLISH), (double) value);
    }

    public static void addSemifuel(String fluid, long value) { add(SEMIFUELS, fluid, value); }
    public static void addDiesel(String fluid, long value) { add(DIESELS, fluid, value); }
    public static void addFalFuel(String fluid, long value) { add(FAL_FUELS, fluid, value); }
    public static void addChemicalFuel(String fluid, long value) { add(CHEMICAL_FUELS, fluid, value); }
    public static void addGeothermalFuel(String fluid, long value) { add(GEOTHERMAL_FUELS, fluid, value); }

    public static void addSolidFuel(Item item, int meta, long eu) {
        // The key comes from a one-item stack with the given meta, the same key form lookup uses
        // in itemValue.
        if (item != null && eu > 0) SOLID_FUELS.put(key(new ItemStack(item, 1, meta)), (double) eu);
    }

    @Override
    protected Double fluidValue(Fluid fluid) {
        if (fluid == null) return null;
        String name = fluid.getName();
        // The first table that lists the fluid wins: a fluid listed at 50 in SEMIFUELS and at 100
        // in DIESELS is worth 50.
        for (Map<String, Double> table : new Map[] { SEMIFUELS, DIESELS, FAL_FUELS, CHEMICAL_FUELS, GEOTHERMAL_FUELS }) {
            Double value = table.get(name);
            if (value != null) return value;
        }
        // Null when no table lists the fluid.
        return null;
    }

    @Override
    protected Double itemValue(ItemStack stack) {
        return lookup(SOLID_FUELS, stack);
    }

    @Override
    public String func_145825_b() {
        return "Universal Engine";
    }
}
