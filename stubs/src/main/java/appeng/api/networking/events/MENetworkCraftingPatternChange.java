// Stand-in for Applied Energistics 2 (appeng.api.networking.events): only what this project calls.
package appeng.api.networking.events;

public class MENetworkCraftingPatternChange {
    public final appeng.api.networking.crafting.ICraftingProvider provider;
    public final appeng.api.networking.IGridNode node;
    public MENetworkCraftingPatternChange(appeng.api.networking.crafting.ICraftingProvider provider, appeng.api.networking.IGridNode node) { this.provider = provider; this.node = node; }
}
