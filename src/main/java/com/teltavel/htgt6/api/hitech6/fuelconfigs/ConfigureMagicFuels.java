/*
 * initFuels registers seven items from Items with MagicEnergyGeneratorTE, each with a double
 * value. addMetaFuel lets other code register a specific ItemStack with a long amount.
 */
package com.teltavel.htgt6.api.hitech6.fuelconfigs;

import com.teltavel.htgt6.common.TE.MagicEnergyGeneratorTE;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public class ConfigureMagicFuels {
    public static void initFuels(){
        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151065_br, 8000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151064_bs, 12000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151137_ax, 10000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151073_bk, 32000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151061_bv, 50000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151153_ao, 100000.0);

        MagicEnergyGeneratorTE.addMagicFuel(Items.field_151156_bN, 12000000.0);

    }

    /**
     * Taking an ItemStack rather than an Item lets callers register one particular stack, such as
     * a given metadata; the amount is passed on as given.
     */
    public static void addMetaFuel(ItemStack stack, long u_amount){
        MagicEnergyGeneratorTE.addMagicFuel(stack, u_amount);
    }

}
