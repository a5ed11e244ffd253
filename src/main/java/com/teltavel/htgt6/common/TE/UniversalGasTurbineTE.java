package com.teltavel.htgt6.common.TE;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;

/** Gas turbine: burns gaseous fluids from its tank, each worth its temperature in EU per mB. */
public class UniversalGasTurbineTE extends FuelGeneratorTE {
    public UniversalGasTurbineTE() {
        super(1_000_000.0D);
    }

    @Override
    protected Double fluidValue(Fluid fluid) {
        return fluid != null && fluid.isGaseous() && fluid.getTemperature() > 0 ? (double) fluid.getTemperature() : null;
    }

    @Override
    protected Double itemValue(ItemStack stack) {
        return null;
    }

    @Override
    public String func_145825_b() {
        return "Universal Gas Turbine";
    }
}
