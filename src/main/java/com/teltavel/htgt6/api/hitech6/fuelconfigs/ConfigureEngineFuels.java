/*
 * Registers fluid fuels by name with UniversalEngineTE under five categories (semifuel, diesel,
 * FalFuel, chemical, geothermal), each with an integer value, then three solid fuels keyed by item
 * and metadata with a long value.
 */
package com.teltavel.htgt6.api.hitech6.fuelconfigs;

import com.teltavel.htgt6.common.TE.UniversalEngineTE;

import net.minecraft.init.Items;

public class ConfigureEngineFuels {
    public static void initFuels (){
        UniversalEngineTE.addSemifuel("biomass", 8);
        UniversalEngineTE.addSemifuel("oil", 16);
        UniversalEngineTE.addSemifuel("semifuel", 32);
        UniversalEngineTE.addDiesel("fuel", 128);
        UniversalEngineTE.addDiesel("diesel", 256);
        UniversalEngineTE.addDiesel("ethanol", 192);
        UniversalEngineTE.addDiesel("biodiesel", 192);
        UniversalEngineTE.addDiesel("enrichednitroFuel", 4192631);
        UniversalEngineTE.addFalFuel("admfluid",12000000);
        UniversalEngineTE.addFalFuel("rocket_fuel", 512);
        UniversalEngineTE.addChemicalFuel("creosote", 24);
        UniversalEngineTE.addChemicalFuel("benzene", 300);
        UniversalEngineTE.addGeothermalFuel("lava", 16);

        // The same item is registered at metadata 0 and 1 with equal values, so both of its
        // variants are accepted.
        UniversalEngineTE.addSolidFuel (Items.field_151044_h, 0, 3200L);
        UniversalEngineTE.addSolidFuel (Items.field_151044_h, 1, 3200L);
        UniversalEngineTE.addSolidFuel (Items.field_151072_bj, 0, 2400L);

    }


}
