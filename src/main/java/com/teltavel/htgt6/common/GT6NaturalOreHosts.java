/*
 * Lets GT6 ores generate inside some stones registered by another mod by copying the ore entries
 * of an existing host block. Each stone found in the registry gets the normal, broken and small
 * ore entries of its host for all 16 metadata values.
 */
package com.teltavel.htgt6.common;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.block.BlockBase;
import gregapi.block.IBlockPlacable;
import gregapi.code.ItemStackContainer;
import gregapi.data.CS;

import java.util.Locale;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

public final class GT6NaturalOreHosts {
    private GT6NaturalOreHosts() {}

    public static void register() {
        Block aBasalt = null;
        // Picks the first GT6 stone whose name from func_149739_a contains "basalt", ignoring
        // case.
        if (CS.BlocksGT.stones != null) for (BlockBase tStone : CS.BlocksGT.stones)
            if (tStone != null && tStone.func_149739_a().toLowerCase(Locale.ROOT).contains("basalt")) {aBasalt = tStone; break;}
        // When no basalt stone exists, the dimension filler block from the bedrock hooks is used
        // as the host instead.
        bind("basalt", aBasalt == null ? Blocks.field_150424_aL : aBasalt);
        bind("blackstone", aBasalt == null ? Blocks.field_150424_aL : aBasalt);
        bind("smooth_basalt", aBasalt == null ? Blocks.field_150424_aL : aBasalt);
        bind("tuff", Blocks.field_150348_b);
    }

    private static void bind(String aPath, Block aHost) {
        Block tStone = GameRegistry.findBlock("Minecraft_1.20.2", "backport_1_20_" + aPath);
        // Stones missing from the registry are skipped, so each table stays unchanged.
        if (tStone == null || tStone == Blocks.field_150350_a) return;
        copy(CS.BlocksGT.stoneToNormalOres, tStone, aHost);
        copy(CS.BlocksGT.stoneToBrokenOres, tStone, aHost);
        copy(CS.BlocksGT.stoneToSmallOres, tStone, aHost);
    }

    private static void copy(Map<ItemStackContainer, IBlockPlacable> aTable, Block aStone, Block aHost) {
        // Only the host's metadata 0 entry is looked up; a host without one adds nothing to that
        // table.
        IBlockPlacable tOres = aTable.get(new ItemStackContainer(aHost, 1, 0));
        if (tOres == null) return;
        // putIfAbsent keeps any mapping that already exists, so calling register again changes
        // nothing.
        for (int i = 0; i < 16; i++) aTable.putIfAbsent(new ItemStackContainer(aStone, 1, i), tOres);
    }
}
