/*
 * Turns OilRefineryGeometry's character map into a 32 × 28 × 32 grid of expected blocks and a
 * material list, both in one pass of the constructor. Each character picks a block: K controller,
 * B casing, M machinery, P a port whose metadata comes from the matching entry in
 * OilRefineryGeometry.PORTS, R frame; any other character leaves the cell empty. Cells other than
 * the controller are tallied by block name and metadata, and each tally then becomes one
 * Component.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.refinery.OilRefineryGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/**
 * Representación de NEI generada desde la geometría de la refinería.
 */
public final class OilRefineryNEIStructure implements HTGT6MultiblockStructure {
    private final StructureBlock[][][] cells = new StructureBlock[32][28][32];
    private final List<Component> components = new ArrayList<Component>();

    public OilRefineryNEIStructure() {
        // Linked maps keep keys in first-seen order of the x, y, z scan, which becomes the order
        // of the component list.
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Map<String, StructureBlock> entries = new LinkedHashMap<String, StructureBlock>();
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 28; y++) {
                for (int z = 0; z < 32; z++) {
                    char element = OilRefineryGeometry.element(x, y, z);
                    Block block = null;
                    int metadata = 0;
                    if (element == 'K') {
                        block = OilRefineryContent.controller;
                        metadata = 2;
                    } else if (element == 'B') {
                        block = OilRefineryContent.casing;
                    } else if (element == 'M') {
                        block = OilRefineryContent.machinery;
                    } else if (element == 'P') {
                        block = MiningUnitContent.port;
                        // The index from portIndex selects this cell's PORTS entry; the list
                        // lookup throws if it is out of range.
                        metadata = OilRefineryGeometry.PORTS.get(OilRefineryGeometry.portIndex(x, y, z)).type.metadata;
                    } else if (element == 'R') {
                        block = OilRefineryContent.frame;
                    }
                    if (block == null) continue;
                    StructureBlock structureBlock = new StructureBlock(block, metadata, element == 'G');
                    cells[x][y][z] = structureBlock;
                    // The controller is shown in the structure but not listed as a component.
                    if (element == 'K') continue;
                    // Example key: casing at metadata 0 gives its unlocalized name followed by
                    // ":0"; ports with different metadata get separate keys and separate entries.
                    String key = block.func_149739_a() + ':' + metadata;
                    entries.put(key, structureBlock);
                    counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
                }
            }
        }
        for (String mapKey : counts.keySet()) {
            StructureBlock entry = entries.get(mapKey);
            // Ports are labelled by gateway type; other blocks by unlocalized name plus ".name".
            String key = entry.block == MiningUnitContent.port
                    ? "tile.mining_unit_port." + GatewayType.byMetadata(entry.metadata).serializedName + ".name"
                    : entry.block.func_149739_a() + ".name";
            components.add(new Component(new ItemStack(entry.block, 1, entry.metadata), counts.get(mapKey), key));
        }
    }

    @Override public String getName() { return "MultiTileOilRefinery"; }
    @Override public ItemStack getController() { return new ItemStack(OilRefineryContent.controller); }
    @Override public int getWidth() { return 32; }
    @Override public int getHeight() { return 28; }
    @Override public int getDepth() { return 32; }
    /**
     * The controller sits at x 15, y 1, z 0 of the grid.
     */
    @Override public int getControllerX() { return 15; }
    @Override public int getControllerY() { return 1; }
    @Override public int getControllerZ() { return 0; }
    @Override public StructureBlock getBlock(int x, int y, int z) { return cells[x][y][z]; }
    /**
     * A new read-only view on each call, over the list filled in the constructor.
     */
    @Override public List<Component> getComponents() { return Collections.unmodifiableList(components); }
}
