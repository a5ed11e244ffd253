// Stand-in for appeng (appeng.api.networking.ticking): only what this project calls.
package appeng.api.networking.ticking;

public class TickRateModulation {
    public static appeng.api.networking.ticking.TickRateModulation SLOWER;
    public static appeng.api.networking.ticking.TickRateModulation SLEEP;
    public static Object FASTER;
}
