// Stand-in for Applied Energistics 2 (appeng.tile.inventory): only what this project calls.
package appeng.tile.inventory;

public enum InvOperation { setInventorySlotContents, decreaseStackSize }
