// Stand-in for Applied Energistics 2 (appeng.api.networking.ticking): only what this project calls.
package appeng.api.networking.ticking;

public interface IGridTickable {
    TickingRequest getTickingRequest(appeng.api.networking.IGridNode node);
    TickRateModulation tickingRequest(appeng.api.networking.IGridNode node, int ticksSinceLastCall);
}
