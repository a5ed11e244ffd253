// Stand-in for Applied Energistics 2 (appeng.api.networking.ticking): only what this project calls.
package appeng.api.networking.ticking;

public class TickingRequest {
    public final int minTickRate;
    public final int maxTickRate;
    public final boolean isSleeping;
    public final boolean canBeAlerted;
    public TickingRequest(int min, int max, boolean sleeping, boolean alertable) { minTickRate = min; maxTickRate = max; isSleeping = sleeping; canBeAlerted = alertable; }
}
