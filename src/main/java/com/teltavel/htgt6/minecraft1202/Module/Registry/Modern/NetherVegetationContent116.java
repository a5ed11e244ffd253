/*
 * Creates the crimson and warped ground, plant, vine and potted blocks with their custom sounds,
 * and registers them once with ids built from the backport_1_20_ prefix. BLOCKS and NAMES are
 * parallel arrays read by index, and the pot ids borrow entries from NAMES, so the order of all
 * three arrays is part of the registry ids. Vines come in three entries per kind, each registered
 * with its own item block class. A NetherVegetation116 event handler is hooked up last.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.FrostburnSound120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Simple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherPlant116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherVine116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNylium116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockPottedNether116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherVegetation116;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockNetherVine116;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraftforge.common.MinecraftForge;

public final class NetherVegetationContent116 {

    public static final Block.SoundType NYLIUM_SOUND = new FrostburnSound120("nylium");
    public static final Block.SoundType ROOT_SOUND = new FrostburnSound120("roots");
    public static final Block.SoundType FUNGUS_SOUND = new FrostburnSound120("fungus");
    public static final Block.SoundType SPROUT_SOUND = new FrostburnSound120("nether_sprouts");

    public static final BlockNylium116 crimsonNylium = new BlockNylium116(false);
    public static final BlockNylium116 warpedNylium = new BlockNylium116(true);
    public static final BlockNetherPlant116 crimsonFungus = new BlockNetherPlant116("crimson_fungus", false, true, false);
    public static final BlockNetherPlant116 warpedFungus = new BlockNetherPlant116("warped_fungus", true, true, false);
    public static final BlockNetherPlant116 crimsonRoots = new BlockNetherPlant116("crimson_roots", false, false, false);
    public static final BlockNetherPlant116 warpedRoots = new BlockNetherPlant116("warped_roots", true, false, false);
    public static final BlockNetherPlant116 sprouts = new BlockNetherPlant116("nether_sprouts", true, false, true);
    public static final Block shroomlight = new BlockBackport120Simple(Material.field_151572_C, "shroomlight", 1f, 1f,
            new FrostburnSound120("shroomlight"), "hoe", 0).func_149715_a(1f);
    public static final Block warpedWart = new BlockBackport120Simple(Material.field_151577_b, "warped_wart_block", 1f, 1f,
            new FrostburnSound120("wart_block"), "hoe", 0);
    public static final BlockNetherVine116[] twisting = vines("twisting_vines", 1);
    public static final BlockNetherVine116[] weeping = vines("weeping_vines", -1);
    /**
     * BLOCKS and POTS read the fields above during static initialization, which runs in textual
     * order; declared any earlier, they would hold nulls.
     */
    public static final Block[] BLOCKS = {crimsonNylium, warpedNylium, crimsonFungus, warpedFungus, crimsonRoots,
            warpedRoots, sprouts, shroomlight, warpedWart};
    /**
     * Must hold the id of BLOCKS[i] at index i, because register() pairs the two arrays by index;
     * a new block needs its name at the same position.
     */
    public static final String[] NAMES = {"crimson_nylium", "warped_nylium", "crimson_fungus", "warped_fungus",
            "crimson_roots", "warped_roots", "nether_sprouts", "shroomlight", "warped_wart_block"};
    public static final BlockPottedNether116[] POTS = {
            new BlockPottedNether116("crimson_fungus", crimsonFungus), new BlockPottedNether116("warped_fungus", warpedFungus),
            new BlockPottedNether116("crimson_roots", crimsonRoots), new BlockPottedNether116("warped_roots", warpedRoots)
    };

    /**
     * Returns three blocks that share the direction (1 for twisting, -1 for weeping): index 0 with
     * the plain name and third argument 0, index 1 with "_aged" and 1, and index 2 with "_plant"
     * and 2.
     */
    private static BlockNetherVine116[] vines(String name, int direction) {
        return new BlockNetherVine116[]{new BlockNetherVine116(name, direction, 0), new BlockNetherVine116(name + "_aged", direction, 1), new BlockNetherVine116(name + "_plant", direction, 2)};
    }

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }

        for (int i = 0; i < BLOCKS.length; i++) {
            GameRegistry.registerBlock(BLOCKS[i], "backport_1_20_" + NAMES[i]);
        }
        for (BlockNetherVine116[] vines : new BlockNetherVine116[][]{twisting, weeping}) {
            for (int i = 0; i < 3; i++) {
                // The id is rebuilt from the sign of the block's direction field and the array
                // index, not read from the block. For example, weeping index 2 has direction -1
                // and yields backport_1_20_weeping_vines_plant.
                String id = "backport_1_20_" + (vines[i].direction > 0 ? "twisting_vines" : "weeping_vines")
                        + (i == 1 ? "_aged" : i == 2 ? "_plant" : "");
                // Only the first entry gets ItemBlockNetherVine116; the aged and plant entries use
                // the technical item block class.
                if (i == 0) {
                    GameRegistry.registerBlock(vines[i], ItemBlockNetherVine116.class, id);
                } else {
                    GameRegistry.registerBlock(vines[i], ItemBlockBackport120Technical.class, id);
                }
            }
        }
        for (int i = 0; i < POTS.length; i++) {
            // POTS[i] maps to NAMES[i + 2], so POTS must keep the order of NAMES entries 2 to 5.
            // For example, i = 0 gives backport_1_20_potted_crimson_fungus and i = 3 gives
            // backport_1_20_potted_warped_roots.
            GameRegistry.registerBlock(POTS[i], ItemBlockBackport120Technical.class, "backport_1_20_potted_" + NAMES[i + 2]);
        }
        MinecraftForge.EVENT_BUS.register(new NetherVegetation116());

        registered = true;
    }

    private NetherVegetationContent116() {
    }
}
