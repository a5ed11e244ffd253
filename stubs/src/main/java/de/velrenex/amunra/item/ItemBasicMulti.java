// Stand-in for AmunRa (de.velrenex.amunra.item): only what this project calls.
package de.velrenex.amunra.item;

/** An item with subtypes by damage value; a subtype burns in a furnace for the ticks stored for it (none by default). */
public class ItemBasicMulti extends net.minecraft.item.Item {
    private final java.util.Map<Integer, Integer> fuelDurations = new java.util.HashMap<>();
    public int getFuelDuration(int damage) { return fuelDurations.getOrDefault(damage, 0); }
    public ItemBasicMulti setFuelDuration(int damage, int ticks) { fuelDurations.put(damage, ticks); func_77627_a(true); return this; }
}
