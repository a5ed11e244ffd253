// Stand-in for extracells (extracells.util.inventory): only what this project calls.
package extracells.util.inventory;

public class ECFluidFilterInventory {
}
