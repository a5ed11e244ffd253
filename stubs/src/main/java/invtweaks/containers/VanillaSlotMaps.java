// Stand-in for Inventory Tweaks (invtweaks.containers): only what this project calls.
package invtweaks.containers;

/** Which slots of the player's container make up each section (the vanilla 45-slot layout). */
public class VanillaSlotMaps {
    public static java.util.Map<invtweaks.api.container.ContainerSection, java.util.List> containerPlayerSlots(net.minecraft.inventory.Container container) {
        java.util.Map<invtweaks.api.container.ContainerSection, java.util.List> map = new java.util.HashMap<>();
        map.put(invtweaks.api.container.ContainerSection.CRAFTING_OUT, container.field_75151_b.subList(0, 1));
        map.put(invtweaks.api.container.ContainerSection.CRAFTING_IN, container.field_75151_b.subList(1, 5));
        map.put(invtweaks.api.container.ContainerSection.ARMOR, container.field_75151_b.subList(5, 9));
        map.put(invtweaks.api.container.ContainerSection.INVENTORY, container.field_75151_b.subList(9, 45));
        return map;
    }
}
