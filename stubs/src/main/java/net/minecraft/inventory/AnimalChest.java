// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class AnimalChest extends net.minecraft.inventory.InventoryBasic {
    public AnimalChest(String name, int size) { super(name, false, size); }


}
