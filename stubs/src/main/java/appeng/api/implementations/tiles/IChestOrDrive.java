// Stand-in for Applied Energistics 2 (appeng.api.implementations.tiles): only what this project calls.
package appeng.api.implementations.tiles;

public interface IChestOrDrive extends appeng.api.storage.ISaveProvider {
    void blinkCell(int slot);
}
