// Stand-in for Applied Energistics 2 (appeng.api.implementations.tiles): only what this project calls.
package appeng.api.implementations.tiles;

public interface IChestOrDrive extends appeng.api.storage.ISaveProvider {
    void blinkCell(int slot);
    /** The cells it gives its grid's storage on the channel. */
    java.util.List<appeng.api.storage.IMEInventoryHandler> getCellArray(appeng.api.storage.StorageChannel channel);
}
