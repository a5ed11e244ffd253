// Stand-in for Inventory Tweaks (invtweaks.api.container): only what this project calls.
package invtweaks.api.container;

/** The parts of a container that Inventory Tweaks sorts. */
public enum ContainerSection {
    INVENTORY, INVENTORY_NOT_HOTBAR, INVENTORY_HOTBAR, ARMOR, CRAFTING_IN, CRAFTING_OUT
}
