// Stand-in for appeng (appeng.me.storage): only what this project calls.
package appeng.me.storage;

public class CellInventory {
}
