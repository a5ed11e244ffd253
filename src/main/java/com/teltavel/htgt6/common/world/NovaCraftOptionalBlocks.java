package com.teltavel.htgt6.common.world;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import org.apache.logging.log4j.LogManager;

public final class NovaCraftOptionalBlocks {
    /**
     * synchronizedSet lets concurrent add calls work on one set; entries are never removed, so
     * each distinct reason logs once.
     */
    private static final Set<String> warned =
            Collections.synchronizedSet(new HashSet<String>());

    private NovaCraftOptionalBlocks() {
    }

    /**
     * Falls back from primary to fallback to Blocks.field_150350_a, so the result is never null.
     */
    public static Block selected(Block primary, Block fallback) {
        return primary != null ? primary : fallback != null ? fallback : Blocks.field_150350_a;
    }

    public static Block direct(Block optional, String key) {
        if (optional != null) return optional;
        // legacyName starts as the key itself and only the keys below are renamed, e.g. "tuff"
        // becomes "backport_1_20_tuff" and "soul_torch" becomes "backport_1_20_soul_torch".
        String legacyName = key;
        if (key.equals("et_futurum_prismarine") || key.equals("prismarine_block")) {
            legacyName = "prismarine";
        }
        if (key.equals("et_futurum_sea_lantern")) {
            legacyName = "sea_lantern";
        }
        if (key.equals("CryingObsidian")) {
            legacyName = "backport_1_20_crying_obsidian";
        }
        if (key.equals("SoulTorch") || key.equals("soul_torch")) {
            legacyName = "backport_1_20_soul_torch";
        }
        if (key.equals("red_netherbrick")) {
            legacyName = "frostburn_red_nether_brick";
        }
        if (key.equals("deepslate") || key.equals("cobbled_deepslate")
                || key.equals("calcite") || key.equals("tuff")) {
            legacyName = "backport_1_20_" + key;
        }
        // The Minecraft_1.20.2 namespace is tried first, then HTGT6, with the same legacy name.
        Block legacy = GameRegistry.findBlock("Minecraft_1.20.2", legacyName);
        if (legacy == null) {
            legacy = GameRegistry.findBlock("HTGT6", legacyName);
        }
        // A registry result equal to Blocks.field_150350_a is treated as missing; past this line
        // every accepted key has a fixed vanilla fallback.
        if (legacy != null && legacy != Blocks.field_150350_a) return legacy;
        // Order matters: stairs and slab keys are matched here, before the startsWith("purpur")
        // branch below would catch them.
        if (key.equals("purpur_stairs") || key.equals("end_brick_stairs")) {
            return Blocks.field_150370_cb;
        }
        if (key.equals("purpur_slab") || key.equals("end_brick_slab")
                || key.equals("red_netherbrick_slab")) {
            return Blocks.field_150333_U;
        }
        // Catches any other key beginning with purpur, e.g. "purpur_pillar", because stairs and
        // slab were handled above.
        if (key.startsWith("purpur") || key.equals("calcite")) {
            return Blocks.field_150371_ca;
        }
        if (key.equals("end_bricks") || key.equals("chorus_flower")) {
            return Blocks.field_150377_bs;
        }
        if (key.equals("CryingObsidian") || key.equals("obsidian_special")) {
            return Blocks.field_150343_Z;
        }
        if (key.equals("red_netherbrick")) return Blocks.field_150385_bj;
        if (key.equals("red_nether_brick_wall")) return Blocks.field_150386_bk;
        if (key.equals("SoulTorch") || key.equals("soul_torch")
                || key.equals("end_rod")) {
            return Blocks.field_150478_aa;
        }
        if (key.equals("et_futurum_sea_lantern") || key.equals("sea_lantern")) {
            return Blocks.field_150426_aN;
        }
        if (key.equals("Nether_Gravel")) return Blocks.field_150351_n;
        if (key.equals("wall_sign_dark_oak")) return Blocks.field_150444_as;
        if (key.equals("beacon")) return Blocks.field_150461_bJ;
        if (key.equals("raw_ore_block")) return Blocks.field_150366_p;
        if (key.equals("cobbled_deepslate") || key.equals("et_futurum_prismarine")
                || key.equals("prismarine_block")) {
            return Blocks.field_150347_e;
        }
        if (key.equals("deepslate") || key.equals("tuff")) {
            return Blocks.field_150348_b;
        }
        // A key with no mapping fails loudly instead of returning null, so any new key needs an
        // entry above.
        throw new IllegalArgumentException("Unaudited NovaCraft block fallback: " + key);
    }

    public static boolean place(World world, int x, int y, int z, Block block) {
        // Metadata 0 with flags 3.
        return place(world, x, y, z, block, 0, 3);
    }

    public static boolean place(
            World world, int x, int y, int z, Block block, int metadata, int flags) {
        // A null block is refused with a one-time warning and reported as false instead of being
        // passed to the world.
        if (block == null) {
            warn("missing optional conversion block");
            return false;
        }
        return world.func_147465_d(x, y, z, block, metadata, flags);
    }

    public static boolean spawn(World world, Entity entity) {
        // Only item entities are checked; every other entity goes straight to the world.
        if (entity instanceof EntityItem) {
            ItemStack stack = ((EntityItem) entity).func_92059_d();
            // A null stack, a stack without an item, or a count of zero or less is dropped with a
            // warning and false.
            if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) {
                warn("missing optional chest drop");
                return false;
            }
        }
        return world.func_72838_d(entity);
    }

    private static void warn(String reason) {
        // Set.add returns false for a reason already present, so repeats stay silent.
        if (warned.add(reason)) {
            LogManager.getLogger("HTGT6-NovaCraft").warn("Skipped {}", reason);
        }
    }
}
