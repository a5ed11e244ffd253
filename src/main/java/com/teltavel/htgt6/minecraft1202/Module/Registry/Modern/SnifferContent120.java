/*
 * Creates the torchflower and pitcher crops, the grown plants, their seed items, a potted
 * torchflower and a sniffer egg, and registers them once along with two shapeless dye recipes.
 * Unlike the sibling content classes, this one sets its guard flag before any registration call,
 * so a second call returns at once even if the first one stopped partway.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockAncientCrop120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Flower;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockPitcherPlant120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockPottedNether116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockSnifferEgg120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemAncientSeeds120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class SnifferContent120 {

    public static final Block torchflowerCrop = new BlockAncientCrop120(false);
    public static final Block pitcherCrop = new BlockAncientCrop120(true);
    public static final Block torchflower = new BlockBackport120Flower("torchflower");
    public static final Block pitcherPlant = new BlockPitcherPlant120();
    /**
     * Each seed item is built around its crop block, so the seeds must be declared after their
     * crops or they would receive null during static initialization.
     */
    public static final Item torchflowerSeeds = new ItemAncientSeeds120(torchflowerCrop)
            .func_77655_b("backport_1_20.torchflower_seeds").func_111206_d("htgt6:1_20_backport/torchflower_seeds");
    public static final Item pitcherPod = new ItemAncientSeeds120(pitcherCrop)
            .func_77655_b("backport_1_20.pitcher_pod").func_111206_d("htgt6:1_20_backport/pitcher_pod");
    public static final BlockPottedNether116 pottedTorchflower = new BlockPottedNether116("torchflower", torchflower);
    public static final Block egg = new BlockSnifferEgg120();

    private static boolean registered;

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        // The two crops pass null as the item block class, while the other blocks use the default
        // class or the technical one.
        GameRegistry.registerBlock(torchflowerCrop, null, "backport_1_20_torchflower_crop");
        GameRegistry.registerBlock(pitcherCrop, null, "backport_1_20_pitcher_crop");
        GameRegistry.registerBlock(torchflower, "backport_1_20_torchflower");
        GameRegistry.registerBlock(pitcherPlant, "backport_1_20_pitcher_plant");
        GameRegistry.registerBlock(egg, "backport_1_20_sniffer_egg");
        GameRegistry.registerBlock(pottedTorchflower, ItemBlockBackport120Technical.class, "backport_1_20_potted_torchflower");
        GameRegistry.registerItem(torchflowerSeeds, "backport_1_20_torchflower_seeds");
        GameRegistry.registerItem(pitcherPod, "backport_1_20_pitcher_pod");

        // One torchflower gives one Items.field_151100_aR with damage 14; one pitcher plant gives
        // two with damage 6.
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151100_aR, 1, 14), torchflower);
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151100_aR, 2, 6), pitcherPlant);
    }
}
