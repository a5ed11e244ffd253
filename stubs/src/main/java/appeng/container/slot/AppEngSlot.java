// Stand-in for Applied Energistics 2 (appeng.container.slot): only what this project calls.
package appeng.container.slot;

public class AppEngSlot extends net.minecraft.inventory.Slot {
    private final int y;
    public AppEngSlot(net.minecraft.inventory.IInventory inv, int index, int x, int y) { super(inv, index, x, y); this.y = y; }
    public int getY() { return y; }
}
