/*
 * Creates and registers the mod's plain items once, keeping each in a public static field that
 * other code reads after register has run. Most are bare Item instances made by simple, which sets
 * the unlocalized name, an htgt6 texture and the mod tab. The schema, projector and canister use
 * their own classes, and every item goes to GameRegistry under the HTGT6 mod id.
 */
package com.teltavel.htgt6.common.handler;

import com.teltavel.htgt6.common.item.galaxy.schemas.RocketSchema1;
import com.teltavel.htgt6.common.item.htgt6.Tools.ItemHolographicProjector;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.ItemUniversalCanister;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;

/**
 * The mod's plain items, registered under the "HTGT6" mod id with the names that recipes look up
 * (GameRegistry.findItem("HTGT6", name) and "&lt;HTGT6:name&gt;" tokens).
 */
public final class ModItems {
    /**
     * All these fields stay null until register has run.
     */
    public static Item MICA_PULP;
    public static Item MICA_SHEET;
    public static Item MICA_INSULATOR_SHEET;
    public static Item MICA_INSULATOR_FOIL;
    public static Item ROCKET_SCHEMA_1;
    public static Item COMPOSITE_T_1;
    public static Item COMPOSITE_T_2;
    public static Item COMPOSITE_T_3;
    public static Item COMPOSITE_T_4;
    public static Item COMPOSITE_T_5;
    public static Item COMPOSITE_T_6;
    public static Item itemMonitor;
    public static Item itemMonocrystall1;
    public static Item FireclayBrick;
    public static Item MVcoil;
    public static Item HVcoil;
    public static Item EVcoil;
    public static Item HOLOGRAPHIC_PROJECTOR;
    public static Item UNIVERSAL_CANISTER;

    /**
     * Guards register so a second call neither creates new items nor tries to register a name
     * twice.
     */
    private static boolean registered;

    private ModItems() {}

    public static void register() {
        if (registered) return;
        // Set before any item is made, so a repeat call returns at once.
        registered = true;
        itemMonitor = simple("itemMonitor");
        itemMonocrystall1 = simple("itemMonocrystall1");
        FireclayBrick = simple("FireclayBrick");
        MVcoil = simple("MVcoil");
        HVcoil = simple("HVcoil");
        EVcoil = simple("EVcoil");
        MICA_PULP = simple("mica_pulp");
        MICA_SHEET = simple("mica_sheet");
        MICA_INSULATOR_SHEET = simple("mica_insulator_sheet");
        MICA_INSULATOR_FOIL = simple("mica_insulator_foil");
        COMPOSITE_T_1 = simple("composite_t1");
        COMPOSITE_T_2 = simple("composite_t2");
        COMPOSITE_T_3 = simple("composite_t3");
        COMPOSITE_T_4 = simple("composite_t4");
        COMPOSITE_T_5 = simple("composite_t5");
        COMPOSITE_T_6 = simple("composite_t6");
        ROCKET_SCHEMA_1 = register(new RocketSchema1(), "RocketSchema1");
        HOLOGRAPHIC_PROJECTOR = register(new ItemHolographicProjector(), "holographic_projector");
        // Only the canister is given the mod tab here; the schema and projector are not assigned
        // one in this method.
        UNIVERSAL_CANISTER = register(new ItemUniversalCanister().func_77637_a(ModTab.INSTANCE), "universal_canister");
    }

    private static Item simple(String name) {
        Item item = new Item();
        item.func_77655_b(name);
        // The texture is htgt6:<name>, so mica_sheet looks for htgt6:mica_sheet.
        item.func_111206_d("htgt6:" + name);
        item.func_77637_a(ModTab.INSTANCE);
        return register(item, name);
    }

    /**
     * Returns the same item so a call can register and assign in one expression. The registry name
     * is the given name; simple passes the same string it used for the unlocalized name.
     */
    private static Item register(Item item, String name) {
        GameRegistry.registerItem(item, name, "HTGT6");
        return item;
    }
}
