// Stand-in for Applied Energistics 2 (appeng.api.storage): only what this project calls.
package appeng.api.storage;

public interface ISaveProvider {
    void saveChanges(IMEInventory cellInventory);
}
