// Stand-in for appeng (appeng.api.networking.crafting): only what this project calls.
package appeng.api.networking.crafting;

public class ICraftingProviderHelper {
    public void addCraftingOption(appeng.tile.grid.AENetworkInvTile a0, Object a1) { }
}
