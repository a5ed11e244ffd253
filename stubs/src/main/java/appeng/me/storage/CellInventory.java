// Stand-in for Applied Energistics 2 (appeng.me.storage): only what this project calls.
package appeng.me.storage;

public class CellInventory {
}
