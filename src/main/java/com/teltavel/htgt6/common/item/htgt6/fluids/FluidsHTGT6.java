package com.teltavel.htgt6.common.item.htgt6.fluids;

import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

/** The solutions of the platinum-group and bauxite chains, under the names their recipes ask for. */
public class FluidsHTGT6 {
    public static Fluid liqPlatinumSol;
    public static Fluid liqPalladConc;
    public static Fluid liqKSo4;
    public static Fluid liqRuCl;
    public static Fluid liqAcidicOsmium;
    public static Fluid liqKeF;
    public static Fluid BauxideSollution;
    public static Fluid HeatedBauxideSollution;

    public static void register() {
        liqPlatinumSol = fluid("platiunum_sollution");
        liqPalladConc = fluid("palladium_sollution");
        liqKSo4 = fluid("potassium_disuplhate");
        liqRuCl = fluid("ruthenium_salt");
        liqAcidicOsmium = fluid("acidic_osmium_sollution");
        liqKeF = fluid("trinium_fluiride");
        BauxideSollution = fluid("bauxidesollution");
        HeatedBauxideSollution = fluid("heatedbauxidesollution");
    }

    /** Registers the name unless it is taken, then answers whatever fluid the registry holds for it. */
    private static Fluid fluid(String name) {
        FluidRegistry.registerFluid(new Fluid(name).setUnlocalizedName(name));
        return FluidRegistry.getFluid(name);
    }
}
