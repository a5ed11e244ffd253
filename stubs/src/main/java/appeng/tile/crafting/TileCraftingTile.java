// Stand-in for Applied Energistics 2 (appeng.tile.crafting): only what this project calls.
package appeng.tile.crafting;

public class TileCraftingTile extends appeng.tile.grid.AENetworkTile {
    public boolean notLoaded() { return !ready; }
}
