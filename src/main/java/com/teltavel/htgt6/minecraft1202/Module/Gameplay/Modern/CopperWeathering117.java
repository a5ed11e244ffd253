/*
 * Reads and changes copper oxidation stages. The stage comes from state, which takes it from a
 * Shape block or from the low three metadata bits of the copper family block. change writes a new
 * stage back the same way: a Shape block is swapped for its sibling and keeps its metadata, while
 * other blocks keep their block and store the stage as metadata. tick ages unwaxed stages 0 to 2
 * on random ticks, gated by nearby copper, and use handles honeycomb and axes, where waxing adds 4
 * to the stage.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CopperFamily;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120AxeStrippingHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class CopperWeathering117 {

    /** Copper blocks that keep their oxidation state in the block rather than in the metadata. */
    public interface Shape {
        /** Oxidation state of this block. */
        int copperState();

        /** The block of this shape with the given oxidation state. */
        Block withCopperState(int copperState);
    }

    /**
     * Returns -1 for anything that is not copper, and every caller treats a negative stage as no
     * copper.
     */
    public static int state(Block b, int meta) {
        if (b instanceof Shape) return ((Shape) b).copperState();
        if (b instanceof BlockBackport120CopperFamily) return meta & 7;
        return -1;
    }

    /**
     * The result is whether the world accepted the block set; flag 3 also notifies neighbours and
     * clients.
     */
    public static boolean change(World w, int x, int y, int z, int target) {
        Block b = w.func_147439_a(x, y, z);
        int meta = w.func_72805_g(x, y, z);
        return b instanceof Shape
                ? w.func_147465_d(x, y, z, ((Shape) b).withCopperState(target), meta, 3)
                : w.func_147465_d(x, y, z, b, target, 3);
    }

    /** Random-tick oxidation: may age the block one stage, weighted by nearby copper within 4 blocks. */
    public static void tick(World w, int x, int y, int z, Random random) {
        int age = state(w.func_147439_a(x, y, z), w.func_72805_g(x, y, z));
        // Stage 3 is the last unwaxed stage, and waxed stages of 4 or more never age; a 0.05688889
        // roll gates each tick before the scan.
        if (w.field_72995_K || age < 0 || age >= 3 || random.nextFloat() >= 0.05688889f) return;
        int same = 0;
        int older = 0;
        for (int dx = -4; dx <= 4; dx++)
            for (int dy = -4; dy <= 4; dy++)
                for (int dz = -4; dz <= 4; dz++) {
                    int d = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    // Only neighbours within a Manhattan distance of 4 that lie inside the world
                    // height count.
                    if (d == 0 || d > 4 || y + dy < 0 || y + dy >= w.func_72800_K()) continue;
                    // An unloaded neighbour aborts the whole tick rather than being skipped.
                    if (!w.func_72899_e(x + dx, y + dy, z + dz)) return;
                    int neighbour = state(w.func_147439_a(x + dx, y + dy, z + dz),
                            w.func_72805_g(x + dx, y + dy, z + dz));
                    // Waxed neighbours and non-copper blocks neither count nor block ageing.
                    if (neighbour < 0 || neighbour >= 4) continue;
                    if (neighbour < age) return;        // a less oxidized neighbour holds this block back
                    if (neighbour == age) same++;
                    else older++;
                }
        // Example: at stage 1 with 2 equal and 1 older neighbour, total is 4 and ratio 0.5, so the
        // chance is 0.25; at stage 0 it would be scaled by 0.75 to 0.1875.
        float total = (older + same + 1f);
        float ratio = (older + 1f) / total;
        if (random.nextFloat() < ratio * ratio * (age == 0 ? 0.75f : 1f))
            change(w, x, y, z, age + 1);
    }

    /** Honeycomb waxes copper; an axe removes wax or scrapes one oxidation stage back. */
    public static boolean use(World w, int x, int y, int z, EntityPlayer player, int side) {
        ItemStack held = player.func_71045_bC();
        if (held == null || held.field_77994_a <= 0 || !w.func_72962_a(player, x, y, z)
                || !player.func_82247_a(x, y, z, side, held)) return false;
        int age = state(w.func_147439_a(x, y, z), w.func_72805_g(x, y, z));
        if (age < 0) return false;
        boolean wax = held.func_77973_b() == EtFVanillaGapContent120.honeycomb && age < 4;
        // Example: honeycomb on stage 1 gives 5, an axe on 6 gives 2, an axe on 2 gives 1, and an
        // axe on 0 stays 0 and is refused.
        int next = wax ? age + 4
                : (Backport120AxeStrippingHandler.isAxe(held) ? (age >= 4 ? age - 4 : Math.max(0, age - 1)) : age);
        if (next == age) return false;
        // The client returns true without changing anything; the server applies the change, the
        // cost and the sound.
        if (!w.field_72995_K && CopperWeathering117.change(w, x, y, z, next)) {
            if (!player.field_71075_bZ.field_75098_d) {
                // One honeycomb is used up and the slot is emptied at zero; axes take damage
                // instead.
                if (wax) { if (--held.field_77994_a == 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null); }
                else Backport120AxeStrippingHandler.damageAxe(held, player);
            }
            // Scraping an unwaxed stage gives no achievement; only waxing and wax removal do.
            if (wax || age >= 4) BackportAchievements120.complete(player, wax ? "wax_on" : "wax_off");
            w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, wax ? "htgt6:item.honeycomb.wax_on" : age >= 4 ? "htgt6:item.axe.wax_off" : "htgt6:item.axe.scrape", 1f, 1f);
        }
        return true;
    }

    private CopperWeathering117() {}
}
