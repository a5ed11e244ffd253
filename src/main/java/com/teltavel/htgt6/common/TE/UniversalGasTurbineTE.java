package com.teltavel.htgt6.common.TE;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;

/**
 * Gas turbine: burns gaseous fluids from its tank. A gas without its own entry in GAS_FUELS is
 * worth its temperature in EU per mB.
 */
public class UniversalGasTurbineTE extends FuelGeneratorTE {
    public static final Map<String, Double> GAS_FUELS = new HashMap<>();

    public UniversalGasTurbineTE() {
        super(1_000_000.0D);
    }

    public static void addGasFuel(String fluid, long euPerMb) {
        if (fluid != null && euPerMb > 0) GAS_FUELS.put(fluid.toLowerCase(Locale.ENGLISH), (double) euPerMb);
    }

    @Override
    protected Double fluidValue(Fluid fluid) {
        if (fluid == null) return null;
        Double value = GAS_FUELS.get(fluid.getName());
        return value != null ? value : fluid.isGaseous() && fluid.getTemperature() > 0 ? (double) fluid.getTemperature() : null;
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
