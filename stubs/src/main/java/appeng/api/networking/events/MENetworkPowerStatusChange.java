// Stand-in for Applied Energistics 2 (appeng.api.networking.events): only what this project calls.
package appeng.api.networking.events;

public class MENetworkPowerStatusChange {
}
