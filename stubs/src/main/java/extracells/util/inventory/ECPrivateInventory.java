// Stand-in for ExtraCells (extracells.util.inventory): only what this project calls.
package extracells.util.inventory;

public class ECPrivateInventory extends net.minecraft.inventory.InventoryBasic {
    public ECPrivateInventory(String name, int size, int stackLimit) { super(name, false, size); }
}
