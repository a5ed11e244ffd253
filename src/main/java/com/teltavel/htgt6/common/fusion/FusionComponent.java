/*
 * Lists the fourteen fusion construction component kinds, each with a lowercase id. The registry
 * name ("fusion_" + id) and the translation key are both derived from that id. byId turns an id
 * string back into its constant.
 */
package com.teltavel.htgt6.common.fusion;

public enum FusionComponent {
    FOUNDATION("foundation"),
    STRUCTURAL_FRAME("structural_frame"),
    ARMOR("armor"),
    NEUTRON_SHIELD("neutron_shield"),
    VACUUM_CHAMBER("vacuum_chamber"),
    SHIELDING_GLASS("shielding_glass"),
    MAGNETIC_COIL("magnetic_coil"),
    CRYOGENIC_COOLER("cryogenic_cooler"),
    POWER_BUS("power_bus"),
    INJECTOR("injector"),
    DIVERTOR("divertor"),
    SERVICE_DECK("service_deck"),
    QUANTUM_COMPUTER("quantum_computer"),
    SERVICE_NODE("service_node");

    public final String id;

    FusionComponent(String id) {
        this.id = id;
    }

    public String registryName() {
        return "fusion_" + id;
    }

    public String translationKey() {
        // For example, "magnetic_coil" becomes "tile.fusion_magnetic_coil.name".
        return "tile." + registryName() + ".name";
    }

    public static FusionComponent byId(String id) {
        for (FusionComponent component : values()) {
            if (component.id.equals(id)) return component;
        }
        // An unknown id throws instead of returning null, so callers such as layout parsing fail
        // at once.
        throw new IllegalArgumentException("Unknown fusion component: " + id);
    }
}
