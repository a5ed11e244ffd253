package com.teltavel.htgt6.api.hitech6.multiblock;

/**
 * Port metadata 5..8 are fluid ports with more tanks: 5 input and 6 output with 4 tanks, 7 input
 * and 8 output with 8 tanks. Every other metadata is a plain one-tank port of its GatewayType.
 */
public final class FluidGatewayVariant {

    private FluidGatewayVariant() {
    }

    public static GatewayType type(int meta) {
        if (meta >= 5 && meta <= 8) {
            return (meta & 1) == 1 ? GatewayType.FLUID_INPUT : GatewayType.FLUID_OUTPUT;
        }
        GatewayType type = GatewayType.byMetadata(meta);
        // Unknown metadata falls back to variant 0.
        return type == null ? GatewayType.byMetadata(0) : type;
    }

    public static int tankCount(int meta) {
        return meta == 5 || meta == 6 ? 4 : meta == 7 || meta == 8 ? 8 : 1;
    }

    public static String localizationSuffix(int meta) {
        int tanks = tankCount(meta);
        return tanks > 1 ? type(meta).serializedName + "_" + tanks : type(meta).serializedName;
    }
}
