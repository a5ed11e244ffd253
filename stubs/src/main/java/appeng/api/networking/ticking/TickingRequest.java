// Stand-in for appeng (appeng.api.networking.ticking): only what this project calls.
package appeng.api.networking.ticking;

public class TickingRequest {
}
