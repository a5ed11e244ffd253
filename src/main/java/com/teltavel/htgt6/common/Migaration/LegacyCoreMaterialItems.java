/*
 * Defines seven tinted placeholder items under fixed registry names and ore dictionary keys, so
 * that item entries saved by an earlier build still resolve when a world loads. The items are
 * built during static initialisation by item(), which gives each one an unlocalized name, an icon
 * path chosen by shape, the mod's creative tab and a stack limit of 64. register() performs the
 * registrations at most once.
 */
package com.teltavel.htgt6.common.Migaration;

import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LegacyCoreMaterialItems {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Migration");

    /**
     * The unlocalized name passed here differs from the registry name "CelestialTitaniumGear" used
     * in register().
     */
    public static final Item CELESTIAL_TITANIUM_GEAR = item("CelestialTitGear", "gearGt", 0x00d9ecff);
    public static final Item AS_TITANIUM_INGOT = item("IngotASTitanium", "ingot", 0x00d9ecff);
    public static final Item CELESTIAL_TITANIUM_ROD = item("rodCelTit", "stick", 0x00d9ecff);
    public static final Item CELESTIAL_TITANIUM_ROTOR = item("rotorCelTit", "rotor", 0x00d9ecff);

    public static final Item QUANTINUM_INGOT = item("QuantinumIngot", "ingot", 0x000c4a30);
    public static final Item QUANTINUM_GEAR = item("QuantinumGear", "gearGt", 0x000c4a30);
    public static final Item QUANTINUM_ROTOR = item("rotorQuantinum", "rotor", 0x000c4a30);

    /**
     * Read and written only inside the synchronized register(), so repeated calls skip the whole
     * block and add no duplicate registrations.
     */
    private static boolean registered;

    private LegacyCoreMaterialItems() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }

        // These registry names are what saved worlds reference, so changing any string here breaks
        // the mapping for existing items.
        GameRegistry.registerItem(CELESTIAL_TITANIUM_GEAR, "CelestialTitaniumGear");
        GameRegistry.registerItem(AS_TITANIUM_INGOT, "IngotASTitanium");
        GameRegistry.registerItem(CELESTIAL_TITANIUM_ROD, "rodCelTit");
        GameRegistry.registerItem(CELESTIAL_TITANIUM_ROTOR, "rotorCelTit");

        GameRegistry.registerItem(QUANTINUM_INGOT, "QuantinumIngot");
        GameRegistry.registerItem(QUANTINUM_GEAR, "QuantinumGear");
        GameRegistry.registerItem(QUANTINUM_ROTOR, "rotorQuantinum");

        // Each item also joins one ore dictionary key, built from its shape prefix and material
        // name, so recipes keyed by those names accept it.
        OreDictionary.registerOre("gearGtCelestialTitanium", CELESTIAL_TITANIUM_GEAR);
        OreDictionary.registerOre("ingotCelestialTitanium", AS_TITANIUM_INGOT);
        OreDictionary.registerOre("stickCelestialTitanium", CELESTIAL_TITANIUM_ROD);
        OreDictionary.registerOre("rotorCelestialTitanium", CELESTIAL_TITANIUM_ROTOR);
        OreDictionary.registerOre("ingotQuantinum", QUANTINUM_INGOT);
        OreDictionary.registerOre("gearGtQuantinum", QUANTINUM_GEAR);
        OreDictionary.registerOre("rotorQuantinum", QUANTINUM_ROTOR);

        // Set only after every registration has succeeded, so a failure part way through leaves
        // the flag false.
        registered = true;
        LOGGER.info("Registered 7 Build 13 HTGT6 material aliases for lossless world migration");
    }

    /**
     * The shape is appended to the gregtech:materialicons/SHINY/ prefix, so "rotor" gives
     * gregtech:materialicons/SHINY/rotor. The colour goes to the item's constructor.
     */
    private static Item item(String unlocalizedName, String shape, int color) {
        return new TintedMigrationItem(color)
                .func_77655_b(unlocalizedName)
                .func_111206_d("gregtech:materialicons/SHINY/" + shape)
                .func_77637_a(ModTab.INSTANCE)
                .func_77625_d(64);
    }

    /**
     * The override returns the constructor's colour for every stack and render pass and ignores
     * both arguments.
     */
    private static final class TintedMigrationItem extends Item {
        private final int color;

        private TintedMigrationItem(int color) {
            this.color = color;
        }

        @Override
        public int func_82790_a(ItemStack stack, int renderPass) {
            return color;
        }
    }
}
