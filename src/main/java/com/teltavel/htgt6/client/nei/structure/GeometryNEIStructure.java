package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/**
 * A structure preview filled from a machine's geometry. Cells are asked for in controller-relative
 * coordinates (u across, y up, v back from the controller face); afterwards one port of each
 * gateway type replaces the flexible base on the bottom row of the back wall. Components are
 * counted per block and metadata in scan order; the controller is not listed.
 */
abstract class GeometryNEIStructure implements HTGT6MultiblockStructure {
    private static final GatewayType[] PORTS = {GatewayType.ITEM_INPUT, GatewayType.ITEM_OUTPUT,
        GatewayType.FLUID_INPUT, GatewayType.FLUID_OUTPUT, GatewayType.ENERGY_INPUT};

    private final String name;
    final Block controller;
    private final int width, height, depth, controllerX, controllerY;
    private final StructureBlock[][][] blocks;
    private final List<Component> components;

    GeometryNEIStructure(String name, Block controller, int width, int height, int depth, int controllerX, int controllerY) {
        this.name = name;
        this.controller = controller;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.controllerX = controllerX;
        this.controllerY = controllerY;
        this.blocks = new StructureBlock[width][height][depth];
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) for (int z = 0; z < depth; z++) {
            blocks[x][y][z] = cell(x - controllerX, y - controllerY, z);
        }
        int placed = 0;
        for (int x = 0; x < width && placed < PORTS.length; x++) {
            if (isFlexibleBase(x - controllerX, -controllerY, depth - 1)) {
                blocks[x][0][depth - 1] = new StructureBlock(MiningUnitContent.port, PORTS[placed++].metadata);
            }
        }
        this.components = Collections.unmodifiableList(count());
    }

    /** The block the geometry requires at a controller-relative cell, or null for air. */
    abstract StructureBlock cell(int u, int y, int v);

    /** True where the geometry accepts a gateway port. */
    abstract boolean isFlexibleBase(int u, int y, int v);

    private List<Component> count() {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Map<String, StructureBlock> entries = new LinkedHashMap<String, StructureBlock>();
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) for (int z = 0; z < depth; z++) {
            StructureBlock entry = blocks[x][y][z];
            if (entry == null || entry.block == controller) continue;
            String key = entry.block.func_149739_a() + ':' + entry.metadata;
            entries.put(key, entry);
            counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        }
        List<Component> list = new ArrayList<Component>();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            StructureBlock entry = entries.get(count.getKey());
            String role = entry.block == MiningUnitContent.port
                ? "tile.mining_unit_port." + GatewayType.byMetadata(entry.metadata).serializedName + ".name"
                : entry.block.func_149739_a() + ".name";
            list.add(new Component(new ItemStack(entry.block, 1, entry.metadata), count.getValue(), role));
        }
        return list;
    }

    @Override public String getName() { return name; }
    @Override public ItemStack getController() { return new ItemStack(controller, 1, 0); }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public int getDepth() { return depth; }
    @Override public int getControllerX() { return controllerX; }
    @Override public int getControllerY() { return controllerY; }
    @Override public int getControllerZ() { return 0; }
    @Override public StructureBlock getBlock(int x, int y, int z) { return blocks[x][y][z]; }
    @Override public List<Component> getComponents() { return components; }
}
