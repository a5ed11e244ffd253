/*
 * Builds one plain Item for every pair of Component and Tier, registers it and stores it in a
 * table indexed by the two enum ordinals. stack() reads that table and refuses to run before
 * register() has finished. With one component and seven tiers, this makes seven items.
 */
package com.teltavel.htgt6.common.GTHooks.MisscelouseGT6Hooks;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** GT6-style components for the tiers above UV, one item per component and tier. */
public final class HighTierComponents {

    /**
     * itemName is the prefix of every item name made for this component.
     */
    public enum Component {
        FIELD_GENERATOR("FieldGenerator");

        final String itemName;

        Component(String itemName) {
            this.itemName = itemName;
        }
    }

    /** The tiers 10..16 of FieldGeneratorProgressionRecipes.NAMES, in order. */
    public enum Tier { UX, OLV, OMV, OHV, OEV, OIV, MAX }

    /**
     * The table is sized from the two enum counts, so a new constant gets its own row or column
     * automatically. Reordering the constants changes which cell an item lands in.
     */
    private static final Item[][] ITEMS = new Item[Component.values().length][Tier.values().length];
    private static boolean registered;

    private HighTierComponents() {}

    /** Registers e.g. "FieldGeneratorUX"; a second call does nothing. */
    public static synchronized void register() {
        if (registered) return;
        for (Component component : Component.values()) {
            for (Tier tier : Tier.values()) {
                // The tier's enum name is appended, giving for example "FieldGeneratorOLV".
                String name = component.itemName + tier.name();
                // The same name is used as the unlocalized name, as the texture "htgt6:<name>" and
                // as the registry name, and the item is placed in the mod's creative tab.
                Item item = new Item()
                    .func_77655_b(name)
                    .func_111206_d("htgt6:" + name)
                    .func_77637_a(ModTab.INSTANCE);
                GameRegistry.registerItem(item, name);
                ITEMS[component.ordinal()][tier.ordinal()] = item;
            }
        }
        registered = true;
    }

    /** Throws until register() has completed. */
    public static ItemStack stack(Component component, Tier tier, int amount) {
        if (!registered) throw new IllegalStateException("High-tier components are not registered yet");
        // Looks the item up by the same two ordinals that register() used to store it.
        return new ItemStack(ITEMS[component.ordinal()][tier.ordinal()], amount);
    }
}
