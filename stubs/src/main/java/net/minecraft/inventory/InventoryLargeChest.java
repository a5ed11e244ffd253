// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class InventoryLargeChest implements net.minecraft.inventory.IInventory {
}
