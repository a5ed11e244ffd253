/*
 * Standalone regression, run through main, that walks each embedded mansion template loaded by
 * WoodlandMansionTemplateRuntime112 and checks it against fixed expectations. For each template it
 * checks caching, sizes, support of every palette state under all mirror and rotation pairs,
 * palette indexes, NBT copy behaviour and chunk clipping of transformed positions. Along the way
 * it collects state, marker and tagged-block inventories and folds names, sizes and block entries
 * into a running checksum. Totals are then compared with exact counts and an expected fingerprint,
 * followed by spot checks of chunk-edge clipping, one combined transform and the spawner NBT
 * conversion; any mismatch throws AssertionError.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.WoodlandMansionLayout112;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Runtime regression for the embedded vanilla mansion templates and helper data. */
public final class WoodlandMansionTemplateFixture112 {
    private WoodlandMansionTemplateFixture112() {}

    public static void main(String[] args) {
        // The manifest count is checked first because the totals below hold only for this exact
        // template set.
        if (WoodlandMansionTemplateRuntime112.TEMPLATE_NAMES.length != 73) throw new AssertionError("template manifest");
        Set<String> names = new HashSet<String>();
        Set<String> states = new HashSet<String>();
        Set<String> markers = new HashSet<String>();
        Set<String> nbtStates = new HashSet<String>();
        int blocks = 0;
        int tagged = 0;
        int entities = 0;
        // Starting value of the running checksum; since names, sizes and block entries are folded
        // in iteration order, a change to any of them or to their order changes the final
        // fingerprint.
        long checksum = -3750763034362895579L;
        for (String name : WoodlandMansionTemplateRuntime112.TEMPLATE_NAMES) {
            if (!names.add(name)) throw new AssertionError("duplicate template " + name);
            WoodlandMansionTemplateRuntime112.Template template =
                    WoodlandMansionTemplateRuntime112.load(name);
            // Loading twice must return the identical object, which shows that load caches
            // templates.
            if (template != WoodlandMansionTemplateRuntime112.load(name))
                throw new AssertionError("cache " + name);
            if (template.sizeX <= 0 || template.sizeY <= 0 || template.sizeZ <= 0)
                throw new AssertionError("size " + name);
            blocks += template.blocks.size();
            entities += template.entities.size();
            checksum = mix(checksum, name);
            checksum = mix(checksum, template.sizeX);
            checksum = mix(checksum, template.sizeY);
            checksum = mix(checksum, template.sizeZ);
            // Every palette state must stay supported after each mirror and rotation pair; only
            // results that are structure_block markers are exempt.
            for (WoodlandMansionTemplateRuntime112.State state : template.palette) {
                states.add(state.toString());
                for (WoodlandMansionLayout112.Mirror mirror : WoodlandMansionLayout112.Mirror.values()) {
                    for (WoodlandMansionLayout112.Rotation rotation : WoodlandMansionLayout112.Rotation.values()) {
                        WoodlandMansionTemplateRuntime112.State mapped =
                                WoodlandMansionTemplateRuntime112.transform(state, mirror, rotation);
                        if (!"structure_block".equals(mapped.shortName())
                                && !WoodlandMansionTemplateRuntime112.supports(mapped))
                            throw new AssertionError("unsupported " + mapped + " in " + name);
                    }
                }
            }
            for (WoodlandMansionTemplateRuntime112.BlockEntry entry : template.blocks) {
                // Each block's palette index must fall within 0 to palette size - 1.
                if (entry.state < 0 || entry.state >= template.palette.size())
                    throw new AssertionError("palette index " + name);
                NBTTagCompound nbt = entry.copyNbt();
                if (nbt != null) {
                    tagged++;
                    NBTTagCompound again = entry.copyNbt();
                    // Two copies must be distinct objects with the same text, so a caller can
                    // change its copy without touching the template.
                    if (nbt == again || !nbt.toString().equals(again.toString()))
                        throw new AssertionError("NBT copy " + name);
                    WoodlandMansionTemplateRuntime112.State tileState = template.palette.get(entry.state);
                    nbtStates.add(tileState.shortName());
                    // Structure blocks carry their role in the metadata string; these are gathered
                    // into the marker set checked after the loop.
                    if ("structure_block".equals(tileState.shortName())) markers.add(nbt.func_74779_i("metadata"));
                }
                for (WoodlandMansionLayout112.Mirror mirror : WoodlandMansionLayout112.Mirror.values()) {
                    for (WoodlandMansionLayout112.Rotation rotation : WoodlandMansionLayout112.Rotation.values()) {
                        WoodlandMansionTemplateRuntime112.Point point =
                                WoodlandMansionTemplateRuntime112.transform(entry.x, entry.y, entry.z, mirror, rotation);
                        // Floor division picks the owning chunk, so negative coordinates land in
                        // the chunk below rather than in chunk 0.
                        int cx = floorDiv(point.x, 16);
                        int cz = floorDiv(point.z, 16);
                        // A transformed block must lie inside its owning chunk and outside the
                        // next chunk in +x, so it is not claimed by both.
                        if (!WoodlandMansionTemplateRuntime112.isInsideChunk(point.x, point.z, cx, cz))
                            throw new AssertionError("clip owner " + name);
                        if (WoodlandMansionTemplateRuntime112.isInsideChunk(point.x, point.z, cx + 1, cz))
                            throw new AssertionError("clip neighbour " + name);
                    }
                }
                checksum = mix(checksum, entry.x);
                checksum = mix(checksum, entry.y);
                checksum = mix(checksum, entry.z);
                checksum = mix(checksum, entry.state);
            }
            for (WoodlandMansionTemplateRuntime112.EntityEntry entry : template.entities) {
                // Each call must return a new object, so a null result fails this check as well.
                if (entry.copyNbt() == entry.copyNbt()) throw new AssertionError("entity NBT copy " + name);
            }
        }
        // Exact totals over all templates; any change to the embedded data fails at least one of
        // these or the fingerprint.
        if (states.size() != 186) throw new AssertionError("palette state inventory " + states.size());
        if (!markers.contains("ChestNorth") || !markers.contains("ChestSouth")
                || !markers.contains("ChestWest") || !markers.contains("Mage")
                || !markers.contains("Warrior") || !markers.contains("Group of Allays")
                || markers.size() != 6) throw new AssertionError("marker inventory " + markers);
        if (!nbtStates.contains("chest") || !nbtStates.contains("trapped_chest")
                || !nbtStates.contains("flower_pot") || !nbtStates.contains("mob_spawner")
                || !nbtStates.contains("wall_banner") || !nbtStates.contains("structure_block")
                || nbtStates.size() != 6) throw new AssertionError("block NBT inventory " + nbtStates);
        if (entities != 0) throw new AssertionError("upstream 1.12 mansion entity list changed");
        if (blocks != 66369) throw new AssertionError("block inventory " + blocks);
        if (tagged != 154) throw new AssertionError("block-entity/marker inventory " + tagged);
        if (checksum != -5323919099775316596L)
            throw new AssertionError("template fingerprint 0x" + Long.toHexString(checksum));
        // Together these edge checks fix each chunk as the span from 16c up to but not including
        // 16c + 16: 0.0 and 15.999 fall in chunk 0, 16.0 does not, and -0.1 falls in chunk -1.
        if (!WoodlandMansionTemplateRuntime112.isInsideChunk(0.0d, 0.0d, 0, 0))
            throw new AssertionError("chunk lower edge");
        if (!WoodlandMansionTemplateRuntime112.isInsideChunk(15.999d, 15.999d, 0, 0))
            throw new AssertionError("chunk upper edge");
        if (WoodlandMansionTemplateRuntime112.isInsideChunk(16.0d, 0.0d, 0, 0))
            throw new AssertionError("chunk x clip");
        if (!WoodlandMansionTemplateRuntime112.isInsideChunk(-0.1d, -0.1d, -1, -1))
            throw new AssertionError("negative chunk clip");
        // Pins the combined result for one mirror and rotation pair, (2, 3, 5) to (-5, 3, -2) with
        // y unchanged, so a change in the order the two are applied is caught.
        WoodlandMansionTemplateRuntime112.Point rotated =
                WoodlandMansionTemplateRuntime112.transform(2, 3, 5,
                        WoodlandMansionLayout112.Mirror.FRONT_BACK,
                        WoodlandMansionLayout112.Rotation.CLOCKWISE_90);
        if (rotated.x != -5 || rotated.y != 3 || rotated.z != -2)
            throw new AssertionError("mirror/rotation order");

        // Builds a spawner tag in the newer layout: SpawnData with a namespaced id, and one
        // SpawnPotentials entry holding Weight and a nested Entity.
        NBTTagCompound spawner = new NBTTagCompound();
        NBTTagCompound data = new NBTTagCompound();
        data.func_74778_a("id", "minecraft:spider");
        spawner.func_74782_a("SpawnData", data);
        NBTTagList potentials = new NBTTagList();
        NBTTagCompound potential = new NBTTagCompound();
        NBTTagCompound entity = new NBTTagCompound();
        potential.func_74768_a("Weight", 3);
        entity.func_74778_a("id", "minecraft:cave_spider");
        entity.func_74757_a("Custom", true);
        potential.func_74782_a("Entity", entity);
        potentials.func_74742_a(potential);
        spawner.func_74782_a("SpawnPotentials", potentials);
        // After the in-place conversion the selected entity must appear as EntityId Spider, and
        // the potential must carry Type CaveSpider, keep Weight 3 and hold the extra Entity tag
        // Custom under Properties.
        WoodlandMansionTemplateRuntime112.adaptSpawner112To17(spawner);
        if (!"Spider".equals(spawner.func_74779_i("EntityId")))
            throw new AssertionError("spawner selected entity");
        NBTTagCompound adaptedPotential = spawner.func_150295_c("SpawnPotentials", 10).func_150305_b(0);
        if (!"CaveSpider".equals(adaptedPotential.func_74779_i("Type"))
                || adaptedPotential.func_74762_e("Weight") != 3
                || !adaptedPotential.func_74775_l("Properties").func_74767_n("Custom"))
            throw new AssertionError("spawner potentials");
        System.out.println("mansion templates=" + WoodlandMansionTemplateRuntime112.TEMPLATE_NAMES.length
                + " blocks=" + blocks + " tagged=" + tagged + " states=" + states.size()
                + " entities=" + entities + " fingerprint=0x" + Long.toHexString(checksum));
    }

    /**
     * Folds each character and then 255 as a terminator, so different splits of the same text,
     * such as "ab" then "c" versus "a" then "bc", fold differently.
     */
    private static long mix(long seed, String value) {
        for (int index = 0; index < value.length(); index++) seed = mix(seed, value.charAt(index));
        return mix(seed, 255);
    }

    /**
     * Folds the four bytes of value from low to high; each byte is xored into the seed, which is
     * then multiplied by the fixed constant. A char passed here has its upper two bytes zero.
     */
    private static long mix(long seed, int value) {
        seed ^= value & 0xffL;
        seed *= 1099511628211L;
        seed ^= (value >>> 8) & 0xffL;
        seed *= 1099511628211L;
        seed ^= (value >>> 16) & 0xffL;
        seed *= 1099511628211L;
        seed ^= (value >>> 24) & 0xffL;
        seed *= 1099511628211L;
        return seed;
    }

    /**
     * Rounds toward negative infinity: in Java -1 / 16 is 0 with remainder -1, so this returns -1,
     * while -16 divides exactly to -1 with no adjustment.
     */
    private static int floorDiv(int value, int divisor) {
        int result = value / divisor;
        return (value < 0) && (value % divisor != 0) ? result - 1 : result;
    }
}
