/*
 * Creates one generic item for each Tier constant, registers each with the game registry and the
 * ore dictionary, and hands out stacks of them by tier. The static ITEMS array and the registered
 * flag are the state shared by the two entry points. register must finish before stack is called,
 * or stack throws.
 */
package com.teltavel.htgt6.common.item.greg.circuits;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class HighTierCircuits {

    public enum Tier {
        PUV1,
        UX,
        OLV,
        OMV,
        OHV,
        OEV,
        OIV,
        MAX,
        INFI
    }

    /**
     * Indexed by Tier ordinal, so its length always matches the enum; entries stay null until
     * register runs.
     */
    private static final Item[] ITEMS = new Item[Tier.values().length];
    private static boolean registered;

    private HighTierCircuits() {
    }

    /**
     * Synchronized and guarded by the flag, so a second call returns at once instead of
     * registering the same names again.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }

        for (Tier tier : Tier.values()) {
            // For example, MAX gives the registry name MAXCirc here and the ore name circuitMAX
            // below.
            String name = tier.name() + "Circ";
            Item item = new Item()
                .func_77655_b(name)
                .func_111206_d("HTGT6:" + name)
                .func_77637_a(ModTab.INSTANCE)
                .func_77625_d(64);
            GameRegistry.registerItem(item, name);
            ITEMS[tier.ordinal()] = item;
            OreDictionary.registerOre("circuit" + tier.name(), new ItemStack(item));
        }

        registered = true;
    }

    /**
     * Not synchronized; it depends on register having completed and throws IllegalStateException
     * before that. The amount is passed through as given.
     */
    public static ItemStack stack(Tier tier, int amount) {
        if (!registered) {
            throw new IllegalStateException("High-tier circuits are not registered yet");
        }
        return new ItemStack(ITEMS[tier.ordinal()], amount);
    }
}
