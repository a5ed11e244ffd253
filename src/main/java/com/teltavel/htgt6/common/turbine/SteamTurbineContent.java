/*
 * Creates the steam turbine controller, casing and rib blocks at class load and registers them
 * along with the tile entity. The controller gets an item class that adds tooltip lines.
 */
package com.teltavel.htgt6.common.turbine;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class SteamTurbineContent {

    public static final Block controller = new BlockSteamTurbineController();
    /**
     * Casing and rib share one block class and differ only in registry name and texture argument.
     */
    public static final Block casing = new BlockFormedMachinePart("steam_turbine_casing",
        "hullUlv");
    public static final Block rib = new BlockFormedMachinePart("steam_turbine_rib",
        "hull_advanced_side");

    public static void register() {
        GameRegistry.registerBlock(controller, SteamTurbineItem.class, "steam_turbine");
        GameRegistry.registerBlock(casing, "steam_turbine_casing");
        GameRegistry.registerBlock(rib, "steam_turbine_rib");
        // This is the same tile entity class the controller block creates, and saved machines are
        // found again by this id.
        GameRegistry.registerTileEntity(MultiTileSteamTurbine.class,
            "htgt6:steam_turbine");
    }

    private SteamTurbineContent() {}

    public static final class SteamTurbineItem extends ItemBlock {
        public SteamTurbineItem(Block block) { super(block); }
        /**
         * Adds three translated lines in a fixed order. A key with no translation shows as the raw
         * key.
         */
        @Override public void func_77624_a(ItemStack stack, EntityPlayer player, List list,
                                           boolean advanced) {
            list.add(StatCollector.func_74838_a("tooltip."
                + "htgt6" + ".steam_turbine.structure"));
            list.add(StatCollector.func_74838_a("tooltip."
                + "htgt6" + ".steam_turbine.ports"));
            list.add(StatCollector.func_74838_a("tooltip."
                + "htgt6" + ".steam_turbine.rotor"));
        }
    }
}
