/*
 * Runs the structure block-state mapper over fixed combinations of modern block ids, state
 * properties and rotations, and throws on the first case whose legacy block or metadata differs
 * from the expected value. assertContract builds each case and passes it to check, then prints how
 * many cases passed. check asks FuturaAncientCityGenerator120 for the mapped block and meta and
 * compares both. Rotated cases index small lookup tables by (facing + rotation) & 3, so every
 * table entry is reached from every starting facing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/** Block-state/meta contract checks for block families used by modern structures. */
public final class StructureStateFixture120 {
    /**
     * Counts the passing cases in the current run; assertContract resets it at the start and reads
     * it only for the summary line.
     */
    private static int checks;

    public static void assertContract() {
        checks = 0;
        String[] facings = {"north", "east", "south", "west"};
        // Meta lookup tables, indexed by the rotated facing in north, east, south, west order;
        // each block family uses the table that matches its legacy encoding.
        int[] n = {0, 3, 1, 2}, h = {2, 3, 0, 1}, w = {4, 1, 3, 2}, s = {2, 5, 3, 4}, d = {3, 0, 1, 2};
        String[] woods = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"};
        for (int f = 0; f < 4; f++) for (int r = 0; r < 4; r++)
            for (int open = 0; open < 2; open++) for (String hinge : new String[]{"left", "right"}) {
                Map<String, String> p = props("facing", facings[f], "open", String.valueOf(open == 1),
                        "hinge", hinge, "half", "lower");
                for (int type = 0; type < woods.length; type++) {
                    Block block = type == 0 ? Blocks.field_150466_ao : BountifulContent.woodDoors[type - 1];
                    // The lower half gets the facing meta plus 4 when open, e.g. an east door (f =
                    // 1) at r = 2 gives d[3] = 2, and opening it makes 6.
                    check(woods[type] + "_door", p, r, block, d[(f + r) & 3] | open * 4);
                    p.put("half", "upper");
                    // The upper half ignores facing and rotation: 8, plus 1 for a right hinge.
                    // half is then set back to lower, so the next wood type starts from the same
                    // map.
                    check(woods[type] + "_door", p, r, block, 8 | ("right".equals(hinge) ? 1 : 0));
                    p.put("half", "lower");
                }
            }
        for (int f = 0; f < 4; f++) for (int r = 0; r < 4; r++) for (String part : new String[]{"head","foot"}) {
            check("red_bed", props("facing", facings[f], "part", part), r,
                    VillagePillageContent.coloredBed("red"), h[(f + r) & 3] | ("head".equals(part) ? 8 : 0));
        }
        for (int f = 0; f < 4; f++) for (int r = 0; r < 4; r++) for (boolean lit : new boolean[]{false,true})
            for (boolean water : new boolean[]{false,true}) check("campfire", props(
                    "facing", facings[f], "lit", String.valueOf(lit), "waterlogged", String.valueOf(water)),
                    r, VillagePillageContent.campfire, h[(f + r) & 3] | (water ? 8 : lit ? 4 : 0));
        for (int f = 0; f < 4; f++) for (int r = 0; r < 4; r++) for (int power = 0; power < 2; power++) {
            // This map is reused and gains keys as the loop goes (half, open, delay, mode, face,
            // lit, extended, type), so later checks also confirm that the mapper ignores
            // properties their block does not use.
            Map<String,String> p = props("facing", facings[f], "powered", String.valueOf(power == 1));
            // Rotated facing index, shared by every check in this iteration.
            int x = (f + r) & 3;
            for (int half = 0; half < 2; half++) for (int open = 0; open < 2; open++) {
                p.put("half", half == 1 ? "top" : "bottom"); p.put("open", String.valueOf(open == 1));
                check("oak_trapdoor", p, r, Blocks.field_150415_aT, n[x] | half * 8 | open * 4);
                check("oak_fence_gate", p, r, Blocks.field_150396_be, h[x] | open * 4);
            }
            for (int delay = 1; delay <= 4; delay++) {
                p.put("delay", String.valueOf(delay));
                // Delays 1 to 4 map to 0 to 12 in steps of 4, e.g. delay 3 facing north at r = 0
                // gives 2 | 8 = 10. Power selects the block here rather than a meta bit.
                check("repeater", p, r, power == 1 ? Blocks.field_150416_aS : Blocks.field_150413_aR,
                        h[x] | (delay - 1) * 4);
            }
            for (int sub = 0; sub < 2; sub++) {
                p.put("mode", sub == 1 ? "subtract" : "compare");
                check("comparator", p, r, Blocks.field_150441_bU, h[x] | sub * 4 | power * 8);
            }
            p.put("face", "wall"); check("stone_button", p, r, Blocks.field_150430_aB, w[x] | power * 8);
            check("oak_button", p, r, Blocks.field_150471_bO, w[x] | power * 8);
            check("wall_torch", p, r, Blocks.field_150478_aa, w[x]);
            p.put("lit", String.valueOf(power == 1));
            check("redstone_wall_torch", p, r,
                    power == 1 ? Blocks.field_150429_aA : Blocks.field_150437_az, w[x]);
            check("furnace", p, r, power == 1 ? Blocks.field_150470_am : Blocks.field_150460_al, s[x]);
            for (String face : new String[]{"wall","floor","ceiling"}) {
                p.put("face", face);
                // Wall levers use table w; floor and ceiling levers only distinguish an odd
                // rotated facing from an even one, e.g. east at r = 0 (x = 1) gives 6 on the floor
                // and 0 on the ceiling.
                int base = face.equals("wall") ? w[x] : face.equals("floor") ? (x & 1) == 1 ? 6 : 5 : (x & 1) == 1 ? 0 : 7;
                check("lever", p, r, Blocks.field_150442_at, base | power * 8);
            }
            p.put("extended", String.valueOf(power == 1)); p.put("type", power == 1 ? "sticky" : "normal");
            check("piston", p, r, Blocks.field_150331_J, s[x] | power * 8);
            check("sticky_piston", p, r, Blocks.field_150320_F, s[x] | power * 8);
            check("piston_head", p, r, Blocks.field_150332_K, s[x] | power * 8);
        }
        for (int level = 0; level < 16; level++) {
            // All three numeric keys hold the same value, so each block family reads its own key
            // and still expects meta equal to level.
            Map<String,String> p = props("level", level+"", "power", level+"", "age", level+"");
            check("water", p, 0, Blocks.field_150355_j, level);
            check("lava", p, 0, Blocks.field_150353_l, level);
            check("redstone_wire", p, 0, Blocks.field_150488_af, level);
            check("light_weighted_pressure_plate", p, 0, Blocks.field_150445_bS, level);
            check("heavy_weighted_pressure_plate", p, 0, Blocks.field_150443_bT, level);
            check("cactus", p, 0, Blocks.field_150434_aF, level);
            check("sugar_cane", p, 0, Blocks.field_150436_aH, level);
        }
        for (int level = 0; level <= 8; level++) check("composter", props("level", level+""), 0, VillagePillageContent.composter, level);
        for (int moisture = 0; moisture < 8; moisture++) check("farmland", props("moisture", moisture+""), 0, Blocks.field_150458_ak, moisture);
        for (int r = 0; r < 4; r++) {
            // A quarter turn swaps the x and z axes, so x maps to 4 at even rotations and 8 at odd
            // ones, while y stays 0.
            check("hay_block", props("axis", "x"), r, Blocks.field_150407_cf, (r & 1) == 0 ? 4 : 8);
            check("hay_block", props("axis", "z"), r, Blocks.field_150407_cf, (r & 1) == 0 ? 8 : 4);
            check("hay_block", props("axis", "y"), r, Blocks.field_150407_cf, 0);
        }
        for (boolean lit : new boolean[]{false,true}) {
            // The lit state picks the block, not a meta bit.
            check("redstone_lamp", props("lit", lit+"", "powered", lit+""), 0, lit ? Blocks.field_150374_bv : Blocks.field_150379_bu, 0);
            check("redstone_torch", props("lit", lit+"", "powered", lit+""), 0, lit ? Blocks.field_150429_aA : Blocks.field_150437_az, 5);
            check("stone_pressure_plate", props("lit", lit+"", "powered", lit+""), 0, Blocks.field_150456_au, lit ? 1 : 0);
            check("oak_pressure_plate", props("lit", lit+"", "powered", lit+""), 0, Blocks.field_150452_aw, lit ? 1 : 0);
        }
        // The remaining cases cover defaults and bad input. A bare torch is upright meta 5. A
        // repeater without a delay acts as delay 1 (meta 2), and delay 99 is held at delay 4 (2 |
        // 12 = 14). Negative or non-numeric values fall back to 0.
        check("torch", props(), 0, Blocks.field_150478_aa, 5);
        check("repeater", props("facing","north"), 0, Blocks.field_150413_aR, 2);
        check("repeater", props("facing","north","delay","99"), 0, Blocks.field_150413_aR, 14);
        check("water", props("level","-9"), 0, Blocks.field_150355_j, 0);
        check("cactus", props("age","bad"), 0, Blocks.field_150434_aF, 0);
        check("cobbled_deepslate", props(), 0, Backport120Content.cobbledDeepslate, 0);
        System.out.println("Structure state 48 OK: " + checks + " block/metadata contracts through production mapper");
    }

    private static Map<String,String> props(String... values) {
        Map<String,String> p = new HashMap<String,String>();
        for (int i = 0; i < values.length; i += 2) p.put(values[i], values[i+1]);
        return p;
    }

    private static void check(String id, Map<String,String> p, int r, Block block, int meta) {
        // Both block and meta come from the production mapper, so the fixture tests the same path
        // that structures use.
        Block mapped = FuturaAncientCityGenerator120.mappedStateBlockForFixture(id, p, r);
        int actual = FuturaAncientCityGenerator120.mappedStateMetaForFixture(id, p, r);
        // Blocks are compared by identity, since each block is one registered instance. The
        // message gives id, properties and rotation to locate the failing case.
        if (mapped != block || actual != meta) throw new IllegalStateException(id + p
                + " rotation=" + r + " expected meta=" + meta + ", actual=" + actual);
        checks++;
    }
    private StructureStateFixture120() {}
}
