package com.teltavel.htgt6.api.hitech6.multiblock;

/**
 * The six kinds of multiblock gateway port. metadata is the port block's base metadata: even
 * values are inputs, odd values outputs (0/1 fluid, 2/3 item, 4/9 energy); 5..8 are the tiered
 * fluid variants mapped back to a type by FluidGatewayVariant.
 */
public enum GatewayType {
    ITEM_INPUT(2, "item_input"),
    ITEM_OUTPUT(3, "item_output"),
    FLUID_INPUT(0, "fluid_input"),
    FLUID_OUTPUT(1, "fluid_output"),
    ENERGY_INPUT(4, "energy_input"),
    ENERGY_OUTPUT(9, "energy_output");

    public static final GatewayType[] VALUES = values();

    public final int metadata;
    public final String serializedName;
    public final String textureName;

    GatewayType(int metadata, String serializedName) {
        this.metadata = metadata;
        this.serializedName = serializedName;
        this.textureName = "mining_unit_port_" + serializedName;
    }

    /**
     * Exact base metadata only; unknown values give null.
     */
    public static GatewayType byMetadata(int metadata) {
        for (GatewayType type : VALUES) {
            if (type.metadata == metadata) {
                return type;
            }
        }
        return null;
    }
}
