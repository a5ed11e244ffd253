// Stand-in for Village Names (astrotibs.villagenames.utility): only what this project calls.
package astrotibs.villagenames.utility;

/** Village Names' helpers: it keeps count of each villager's trades. */
public class FunctionsVN {
    public static final java.util.Map<Integer, Integer> TRADES = new java.util.HashMap<>();
    public static void monitorVillagerTrades(net.minecraft.entity.passive.EntityVillager a0) { TRADES.merge(a0.func_145782_y(), 1, Integer::sum); }
}
