// Stand-in for Backhand (xonin.backhand.api.core): only what this project calls.
package xonin.backhand.api.core;

/** Marks an inventory with an offhand slot; HTGT6Transformer adds it to InventoryPlayer. */
public interface IOffhandInventory {
}
