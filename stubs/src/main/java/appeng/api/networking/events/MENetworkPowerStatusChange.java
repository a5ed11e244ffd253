// Stand-in for appeng (appeng.api.networking.events): only what this project calls.
package appeng.api.networking.events;

public class MENetworkPowerStatusChange {
}
