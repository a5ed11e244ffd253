/*
 * Writes a shipwreck from a cached structure template. The constructor loads the template once per
 * name and fixes the rotation. The generate call maps every stored block through the quarter turn
 * and writes it at the corner plus its offset. getWidth and getDepth report the rotated footprint,
 * so a caller can size its site before generating. Only palette names that block() knows are
 * written; every other name, air included, is skipped.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * One shipwreck template (structure NBT under /assets/htgt6/structures/shipwreck/) turned by a
 * quarter-turn count and written whole from its footprint corner. Template air is not written, so
 * the wreck fills with the water around it.
 */
public final class WorldGenVanillaShipwreck extends WorldGenerator {
    public static final String[] BEACHED_TEMPLATES = {"beached"};
    public static final String[] OCEAN_TEMPLATES = {"upright"};
    /**
     * Shared by all instances; every access runs inside the synchronized load, so a template is
     * parsed once per name.
     */
    private static final Map<String, Template> CACHE = new HashMap<String, Template>();

    private final Template template;
    private final int rotation;

    public WorldGenVanillaShipwreck(String template, int rotation) {
        this.template = load(template);
        // Masking wraps any count into 0..3; -1 becomes 3.
        this.rotation = rotation & 3;
    }

    /**
     * Odd rotations swap X and Z, so a 10 by 4 template is 4 wide and 10 deep at rotation 1.
     */
    public int getWidth() { return (rotation & 1) == 0 ? template.sizeX : template.sizeZ; }

    public int getDepth() { return (rotation & 1) == 0 ? template.sizeZ : template.sizeX; }

    public int getHeight() { return template.sizeY; }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        // Fails without writing anything when the template's height wouldn't fit between row 1 and
        // the world height.
        if (y < 1 || y + template.sizeY >= world.func_72940_L()) return false;
        for (int[] entry : template.blocks) {
            String[] state = template.palette.get(entry[3]);
            Block block = block(state[0]);
            if (block == null) continue;
            int tx = entry[0], tz = entry[2];
            // Rotation 1 on a 10x4 template sends (0,0) to (3,0) and (9,3) to (0,9), filling the 4
            // by 10 footprint that getWidth and getDepth report.
            int rx = rotation == 1 ? template.sizeZ - 1 - tz : rotation == 2 ? template.sizeX - 1 - tx : rotation == 3 ? tz : tx;
            int rz = rotation == 1 ? tx : rotation == 2 ? template.sizeZ - 1 - tz : rotation == 3 ? template.sizeX - 1 - tx : tz;
            world.func_147465_d(x + rx, y + entry[1], z + rz, block, meta(state), 2);
        }
        return true;
    }

    private static Block block(String name) {
        switch (name) {
            case "minecraft:oak_planks":
            case "minecraft:spruce_planks": return Blocks.field_150344_f;
            case "minecraft:spruce_log": return Blocks.field_150364_r;
            case "minecraft:oak_fence": return Blocks.field_150422_aJ;
            default: return null;
        }
    }

    /** Spruce is wood type 1; a log's axis bits turn with the template. */
    private int meta(String[] state) {
        if ("minecraft:spruce_planks".equals(state[0])) return 1;
        if (!"minecraft:spruce_log".equals(state[0])) return 0;
        String axis = state[1];
        // At odd rotations an x-axis log becomes z-axis and the reverse; y stays. An x log at
        // rotation 1 gives 1 | 8 = 9.
        if ((rotation & 1) == 1 && !"y".equals(axis)) axis = "x".equals(axis) ? "z" : "x";
        return 1 | ("x".equals(axis) ? 4 : "z".equals(axis) ? 8 : 0);
    }

    private static synchronized Template load(String name) {
        Template cached = CACHE.get(name);
        if (cached != null) return cached;
        String path = "/assets/htgt6/structures/shipwreck/" + name + ".nbt";
        InputStream in = WorldGenVanillaShipwreck.class.getResourceAsStream(path);
        // A missing resource is an error, not an empty wreck, so the constructor fails at once.
        if (in == null) throw new IllegalStateException("Missing shipwreck template " + path);
        try {
            NBTTagCompound root = CompressedStreamTools.func_74796_a(in);
            NBTTagList size = root.func_150295_c("size", 3);
            // The size entries are read back as strings and parsed into the three dimensions.
            Template template = new Template(Integer.parseInt(size.func_150307_f(0)), Integer.parseInt(size.func_150307_f(1)), Integer.parseInt(size.func_150307_f(2)));
            NBTTagList palette = root.func_150295_c("palette", 10);
            for (int i = 0; i < palette.func_74745_c(); i++) {
                NBTTagCompound state = palette.func_150305_b(i);
                template.palette.add(new String[] {state.func_74779_i("Name"),
                        state.func_74775_l("Properties").func_74779_i("axis")});
            }
            NBTTagList blocks = root.func_150295_c("blocks", 10);
            for (int i = 0; i < blocks.func_74745_c(); i++) {
                NBTTagCompound block = blocks.func_150305_b(i);
                NBTTagList pos = block.func_150295_c("pos", 3);
                int state = block.func_74762_e("state");
                // Entries with an out-of-range palette index are dropped, so the palette lookup
                // during generation always finds a state.
                if (state < 0 || state >= template.palette.size()) continue;
                template.blocks.add(new int[] {Integer.parseInt(pos.func_150307_f(0)), Integer.parseInt(pos.func_150307_f(1)),
                        Integer.parseInt(pos.func_150307_f(2)), state});
            }
            CACHE.put(name, template);
            return template;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            try { in.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Palette entries hold the block name and its axis property; block entries hold x, y, z and a
     * palette index.
     */
    private static final class Template {
        final int sizeX, sizeY, sizeZ;
        final List<String[]> palette = new ArrayList<String[]>();
        final List<int[]> blocks = new ArrayList<int[]>();

        Template(int sizeX, int sizeY, int sizeZ) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
        }
    }
}
