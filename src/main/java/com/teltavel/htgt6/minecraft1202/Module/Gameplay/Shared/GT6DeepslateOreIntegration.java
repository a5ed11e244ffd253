/*
 * Adds three GregTech ore blocks hosted in deepslate (normal, broken and small), backed by a new
 * "oreDeepslate" ore-dictionary prefix. register() must build the prefix first, because the normal
 * and broken blocks take it. It then registers the blocks with Forge and gives the normal block
 * its drops. It maps every deepslate metadata value to the three blocks in the GregTech
 * stone-to-ore tables and blacklists them from the garbage and illegal-drop lists. A synchronized
 * flag makes repeat calls return at once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Shared.BlockGT6DeepslateOre;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.block.behaviors.Drops;
import gregapi.block.behaviors.Drops_SmallOre;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.block.prefixblock.PrefixBlockItem;
import gregapi.code.ICondition;
import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.data.OP;
import gregapi.data.TC;
import gregapi.data.TD;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.OM;

public final class GT6DeepslateOreIntegration {
    public static OreDictPrefix oreDeepslate;
    public static BlockGT6DeepslateOre normal, broken, small;
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        oreDeepslate = createDeepslatePrefix();
        // Normal and broken differ in the host block they copy (deepslate or cobbled deepslate)
        // and in hardness and resistance (3/6 against 1.5/3).
        normal = new BlockGT6DeepslateOre("htgt6.meta.ore.normal.deepslate", oreDeepslate, null, Backport120Content.deepslate, 3F, 6F, 0);
        broken = new BlockGT6DeepslateOre("htgt6.meta.ore.broken.deepslate", oreDeepslate, null, Backport120Content.cobbledDeepslate, 1.5F, 3F, -1);
        // The small ore uses GregTech's existing small-ore prefix rather than the new one, with
        // small-ore drops built from the deepslate material.
        small = new BlockGT6DeepslateOre("htgt6.meta.ore.small.deepslate", OP.oreSmall, new Drops_SmallOre(GT6MaterialAutoGenerator.DEEPSLATE), Backport120Content.deepslate, 3F, 6F, -1);
        // Each under its name, with an item whose damage keeps the material, so saved chunks name them and drops have an item.
        for (BlockGT6DeepslateOre ore : new BlockGT6DeepslateOre[] {normal, broken, small})
            GameRegistry.registerBlock(ore, PrefixBlockItem.class, ore.func_149739_a().substring("tile.".length()));
        // Set only after the broken block exists, since the drops refer to both blocks.
        normal.mDrops = new Drops(broken, normal);
        // One entry per metadata value 0 to 15, so a deepslate host with any metadata maps to the
        // three blocks.
        for (int meta = 0; meta < 16; meta++) {
            ItemStackContainer host = new ItemStackContainer(Backport120Content.deepslate, 1L, meta);
            CS.BlocksGT.stoneToNormalOres.put(host, normal);
            CS.BlocksGT.stoneToBrokenOres.put(host, broken);
            CS.BlocksGT.stoneToSmallOres.put(host, small);
        }
        CS.BlocksGT.stoneOverridable.add(normal);
        CS.BlocksGT.stoneOverridable.add(broken);
        CS.BlocksGT.stoneOverridable.add(small);
        blacklist(normal);
        blacklist(broken);
        blacklist(small);
        registered = true;
    }

    /**
     * Ore prefix whose items generate under the ore item-generator condition and take the "ore"
     * texture set.
     */
    private static OreDictPrefix createDeepslatePrefix() {
        OreDictPrefix prefix = OreDictPrefix.createPrefix("oreDeepslate")
            .setCategoryName("Deepslate Ores")
            .setLocalItemName("Deepslate", " Ore")
            .setCondition((ICondition) TD.ItemGenerator.ORES)
            .add(TD.Prefix.UNIFICATABLE, TD.Prefix.ORE, TD.Prefix.UNIFICATABLE_RECIPES,
                 TD.Prefix.MATERIAL_BASED, TD.Prefix.BLOCK_BASED, TD.Prefix.TOOLTIP_ENCHANTS,
                 TD.Prefix.STANDARD_ORE)
            .aspects(TC.TERRA, 1L)
            .setTextureSetName("ore");
        // One dust's worth of the deepslate material is listed as the prefix's by-product.
        prefix.mByProducts.add(OM.stack(GT6MaterialAutoGenerator.DEEPSLATE, OP.dust.mAmount));
        return prefix;
    }

    private static void blacklist(PrefixBlock block) {
        // Covers every meta through the wildcard damage value.
        CS.GarbageGT.BLACKLIST.add(block, CS.W);
        CS.ItemsGT.ILLEGAL_DROPS.add(block, CS.W);
    }

    /**
     * Static-only holder, never instantiated.
     */
    private GT6DeepslateOreIntegration() {}
}
