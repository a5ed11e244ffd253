// Stand-in for Applied Energistics 2 (appeng.api.networking.ticking): only what this project calls.
package appeng.api.networking.ticking;

public enum TickRateModulation { SLEEP, SLOWER, FASTER }
