/*
 * Turns namespaced block-state names and JSON state objects into a Block plus metadata. Names such
 * as podzol, granite or dark_oak_log map onto metadata variants of existing blocks; other names
 * are looked up in the block registry, then in Backport120Content fields. predicate evaluates
 * block-predicate JSON at a World position, recursing for not, all_of and any_of, and reuses
 * of(String) to resolve matching_blocks names. Unknown names or predicate types throw
 * IllegalArgumentException.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.GlowLichen117;

import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class FuturaBlockState120 {
    public final Block block;
    public final int metadata;

    private FuturaBlockState120(Block block, int metadata) {
        this.block = block;
        this.metadata = metadata;
    }

    public static FuturaBlockState120 of(String name) {
        // Drops any namespace; with no colon indexOf returns -1, so the whole name is kept.
        String path = name.substring(name.indexOf(':') + 1);
        Block block;
        int metadata = 0;
        // Variant names are special-cased: coarse_dirt and podzol become metadata 1 and 2 of one
        // block, granite, diorite and andesite metadata 1, 3 and 5 of another, while other plain
        // mappings keep metadata 0.
        if (path.equals("grass_block")) block = Blocks.field_150349_c;
        else if (path.equals("snow_block")) block = Blocks.field_150433_aE;
        else if (path.equals("coarse_dirt") || path.equals("podzol")) { block = Blocks.field_150346_d; metadata = path.equals("podzol") ? 2 : 1; }
        else if (path.equals("cave_air") || path.equals("void_air")) block = Blocks.field_150350_a;
        else if (path.equals("granite") || path.equals("diorite") || path.equals("andesite")) { block = Blocks.field_150348_b; metadata = path.equals("granite") ? 1 : path.equals("diorite") ? 3 : 5; }
        else if (wood(path) >= 0) {
            int species = wood(path);
            boolean log = path.endsWith("_log");
            block = log ? (species < 4 ? Blocks.field_150364_r : Blocks.field_150363_s) : (species < 4 ? Blocks.field_150362_t : Blocks.field_150361_u);
            // Species 0..3 use the first log or leaves block with metadata equal to the index, 4
            // and 5 use the second with the index minus 4; dark_oak_leaves gives index 5, so the
            // second leaves block with metadata 1.
            metadata = species < 4 ? species : species - 4;
        } else {
            Object raw = Block.field_149771_c.func_82594_a("minecraft:" + path);
            block = raw instanceof Block ? (Block) raw : null;
            // An air result for any path other than air counts as a miss, like null, and triggers
            // the field lookup.
            if (block == null || block == Blocks.field_150350_a && !path.equals("air")) {
                // Fall back to the backport registry field named in camelCase after the state path.
                StringBuilder field = new StringBuilder();
                boolean upper = false;
                // Each underscore is dropped and upper-cases the next character, so glow_lichen
                // becomes glowLichen.
                for (char c : path.toCharArray()) {
                    if (c == '_') upper = true;
                    else {
                        field.append(upper ? Character.toUpperCase(c) : c);
                        upper = false;
                    }
                }
                try {
                    // The field must be public and is read with get(null) as a static field; a
                    // missing field throws IllegalArgumentException, while one still holding null
                    // reaches the IllegalStateException below.
                    block = (Block) Backport120Content.class.getField(field.toString()).get(null);
                } catch (ReflectiveOperationException failure) {
                    throw new IllegalArgumentException("Unmapped feature state: " + name, failure);
                }
            }
        }
        if (block == null) throw new IllegalStateException("Feature block not initialized: " + name);
        return new FuturaBlockState120(block, metadata);
    }

    private static int wood(String path) {
        // The array order fixes the species index that of() turns into block and metadata, so
        // reordering changes the states produced.
        String[] species = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"};
        for (int i = 0; i < species.length; i++) if (path.equals(species[i] + "_log") || path.equals(species[i] + "_leaves")) return i;
        return -1;
    }

    public static FuturaBlockState120 of(JsonObject json) {
        // Name is required; without a Properties object the base state is returned unchanged.
        FuturaBlockState120 base = of(json.get("Name").getAsString());
        JsonObject properties = json.getAsJsonObject("Properties");
        if (properties == null) return base;
        int metadata = base.metadata;
        if (base.block instanceof BlockBackport120GlowLichen) {
            // Each of the six directions set true adds its bit. Bits 16 and 32, together with
            // waterlogged, choose one of eight STATES blocks, and the low four bits become the
            // metadata. Example: mask 0b110001 with waterlogged true gives STATES[7] with metadata
            // 1.
            int mask = 0;
            for (ForgeDirection side : ForgeDirection.VALID_DIRECTIONS) {
                String name = side.name().toLowerCase(Locale.ROOT);
                if (properties.has(name) && properties.get(name).getAsBoolean()) mask |= BlockBackport120GlowLichen.bit(side);
            }
            boolean waterlogged = properties.has("waterlogged") && properties.get("waterlogged").getAsBoolean();
            return new FuturaBlockState120(GlowLichen117.STATES[(mask >> 4 & 3) | (waterlogged ? 4 : 0)], mask & 15);
        }
        if (base.block == Blocks.field_150364_r || base.block == Blocks.field_150363_s) {
            // axis x adds 4 and z adds 8 to the species metadata; y or any other value adds
            // nothing, so a spruce log with axis x gets metadata 5.
            if (properties.has("axis")) metadata |= properties.get("axis").getAsString().equals("x") ? 4 : properties.get("axis").getAsString().equals("z") ? 8 : 0;
        }
        if (base.block == Blocks.field_150362_t || base.block == Blocks.field_150361_u) {
            if (properties.has("persistent") && properties.get("persistent").getAsBoolean()) metadata |= 4;
        }
        // Properties other than those read above are ignored.
        return new FuturaBlockState120(base.block, metadata);
    }

    public static boolean predicate(World world, JsonObject json, int x, int y, int z) {
        // The offset moves the position before any type is checked, and nested predicates receive
        // the moved position, so the offsets of outer and inner predicates add up.
        if (json.has("offset")) {
            JsonArray offset = json.getAsJsonArray("offset");
            x += offset.get(0).getAsInt();
            y += offset.get(1).getAsInt();
            z += offset.get(2).getAsInt();
        }
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:true")) return true;
        // The upper bound is the world's func_72800_K() value, excluded.
        if (type.equals("minecraft:inside_world_bounds")) return y >= 0 && y < world.func_72800_K();
        if (type.equals("minecraft:not")) return !predicate(world, json.getAsJsonObject("predicate"), x, y, z);
        if (type.equals("minecraft:all_of")) {
            for (JsonElement child : json.getAsJsonArray("predicates")) if (!predicate(world, child.getAsJsonObject(), x, y, z)) return false;
            return true;
        }
        if (type.equals("minecraft:any_of")) {
            for (JsonElement child : json.getAsJsonArray("predicates")) if (predicate(world, child.getAsJsonObject(), x, y, z)) return true;
            return false;
        }
        if (type.equals("minecraft:would_survive")) {
            return WorldGenFuturaVanillaTree120.saplingSurvives(world, json.getAsJsonObject("state").get("Name").getAsString(), x, y, z);
        }
        // The block is read only after the types that need no block lookup have returned.
        Block block = world.func_147439_a(x, y, z);
        if (type.equals("minecraft:has_sturdy_face")) {
            // valueOf throws IllegalArgumentException for a name that is no ForgeDirection
            // constant, and UNKNOWN is rejected explicitly.
            ForgeDirection direction = ForgeDirection.valueOf(json.get("direction").getAsString().toUpperCase(Locale.ROOT));
            if (direction == ForgeDirection.UNKNOWN) throw new IllegalArgumentException("Invalid sturdy face: " + json);
            if (y < 0 || y >= world.func_72800_K()) return false;
            // A slab passes if func_149662_c() is true; otherwise only one face counts, DOWN when
            // metadata bit 8 is clear and UP when it is set.
            if (block instanceof BlockSlab) return block.func_149662_c() || direction == ((world.func_72805_g(x, y, z) & 8) == 0 ? ForgeDirection.DOWN : ForgeDirection.UP);
            return block.isSideSolid(world, x, y, z, direction);
        }
        if (type.equals("minecraft:solid")) return block.func_149688_o().func_76220_a();
        if (type.equals("minecraft:replaceable")) return block.func_149688_o().func_76222_j();
        if (type.equals("minecraft:matching_blocks")) {
            for (JsonElement element : array(json.get("blocks"))) {
                FuturaBlockState120 state = of(element.getAsString());
                // Metadata is compared only for the block behind coarse_dirt and podzol and the
                // one behind granite, diorite and andesite. minecraft:dirt resolves to metadata 0,
                // so coarse dirt at metadata 1 does not match it, while other blocks match at any
                // metadata.
                if (block == state.block && (state.block != Blocks.field_150346_d && state.block != Blocks.field_150348_b || world.func_72805_g(x, y, z) == state.metadata)) return true;
            }
            return false;
        }
        if (type.equals("minecraft:matching_fluids")) {
            for (JsonElement element : array(json.get("fluids"))) {
                String fluid = element.getAsString();
                // minecraft:empty matches any block whose material's func_76224_d() is false.
                if (fluid.equals("minecraft:empty") && !block.func_149688_o().func_76224_d()) return true;
                boolean water = fluid.endsWith("water");
                boolean lava = fluid.endsWith("lava");
                // Names containing flowing_ need non-zero metadata and plain names need metadata
                // 0, so minecraft:water matches a water block only at metadata 0.
                if ((water && block.func_149688_o() == Material.field_151586_h || lava && block.func_149688_o() == Material.field_151587_i) && (fluid.contains("flowing_") ? world.func_72805_g(x, y, z) != 0 : world.func_72805_g(x, y, z) == 0)) return true;
            }
            return false;
        }
        // Types not handled above throw rather than evaluating to false.
        throw new IllegalArgumentException("Unsupported feature predicate: " + json);
    }

    /**
     * Lets blocks and fluids be given as one value or an array; a single value is wrapped in a new
     * one-element array.
     */
    private static JsonArray array(JsonElement value) {
        if (value.isJsonArray()) return value.getAsJsonArray();
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }
}
