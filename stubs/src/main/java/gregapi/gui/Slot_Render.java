// Stand-in for GregTech 6's API (gregapi.gui): only what this project calls.
package gregapi.gui;

public class Slot_Render extends net.minecraft.inventory.Slot {
    public Slot_Render(net.minecraft.inventory.IInventory aInventory, int aIndex, int aX, int aY) { super(aInventory, aIndex, aX, aY); }
}
