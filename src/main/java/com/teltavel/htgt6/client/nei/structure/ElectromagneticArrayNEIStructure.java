/*
 * Turns ElectromagneticArrayGeometry's character codes into a 7 by 6 by 9 preview grid and tallies
 * a component list in the same pass. Each non-controller cell is keyed by its block's name string
 * plus ":" and its metadata. Two insertion-ordered maps hold a count and a sample entry per key,
 * and a second loop turns them into labelled components. Everything is computed in the constructor
 * and only read afterwards.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayContent;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayGeometry;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class ElectromagneticArrayNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z], with bounds matching getWidth, getHeight and getDepth. Cells left null
     * are empty in the preview.
     */
    private final StructureBlock[][][] cells = new StructureBlock[7][6][9];
    private final List<Component> components = new ArrayList<Component>();

    public ElectromagneticArrayNEIStructure() {
        // LinkedHashMap keeps keys in the order they are first met in the x, y, z scan. That order
        // becomes the order of the component list.
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Map<String, StructureBlock> blocks = new LinkedHashMap<String, StructureBlock>();
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 6; y++) {
                for (int z = 0; z < 9; z++) {
                    char code = ElectromagneticArrayGeometry.element(x, y, z);
                    Block block = null;
                    int meta = 0;
                    // Several codes share one block. W and M both give coil with metadata 0, so
                    // two W cells and three M cells make a single coil component with count 5.
                    // Codes not handled in the switch leave block null, so the cell stays empty.
                    switch (code) {
                        case 'W':
                        case 'M':
                            block = ElectromagneticArrayContent.coil;
                            break;
                        case 'B':
                        case 'C':
                            block = ElectromagneticArrayContent.casing;
                            break;
                        case 'G':
                            block = ElectromagneticArrayContent.glass;
                            break;
                        case 'T':
                        case 'D':
                            block = ElectromagneticArrayContent.mechanism;
                            break;
                        case 'E':
                            block = MiningUnitContent.port;
                            meta = GatewayType.ENERGY_INPUT.metadata;
                            break;
                        case 'I':
                            block = MiningUnitContent.port;
                            meta = GatewayType.ITEM_INPUT.metadata;
                            break;
                        case 'F':
                            block = MiningUnitContent.port;
                            meta = GatewayType.FLUID_INPUT.metadata;
                            break;
                        case 'O':
                            block = MiningUnitContent.port;
                            meta = GatewayType.ITEM_OUTPUT.metadata;
                            break;
                        case 'U':
                            block = ElectromagneticArrayContent.controller;
                            meta = 2;
                            break;
                        default:
                            break;
                    }
                    if (block == null) {
                        continue;
                    }
                    // Only G cells pass true as the third argument.
                    StructureBlock entry = new StructureBlock(block, meta, code == 'G');
                    cells[x][y][z] = entry;
                    // The controller is placed in the grid but kept out of the component list.
                    if (code != 'U') {
                        String key = block.func_149739_a() + ":" + meta;
                        // Every entry under a key has the same block and metadata. Overwriting the
                        // sample here therefore does not change the stack or label built later.
                        blocks.put(key, entry);
                        counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
                    }
                }
            }
        }
        for (String key : counts.keySet()) {
            StructureBlock entry = blocks.get(key);
            String label;
            // Port labels come from the gateway type found by its metadata. Other blocks use their
            // name string with ".name" appended.
            if (entry.block == MiningUnitContent.port) {
                label = "tile.mining_unit_port." + GatewayType.byMetadata(entry.metadata)
                        .serializedName + ".name";
            } else {
                label = entry.block.func_149739_a() + ".name";
            }
            components.add(new Component(new ItemStack(entry.block, 1, entry.metadata),
                    counts.get(key), label));
        }
    }

    @Override
    public String getName() {
        return "MultiTileElectromagneticArray";
    }

    @Override
    public ItemStack getController() {
        return new ItemStack(ElectromagneticArrayContent.controller);
    }

    @Override
    public int getWidth() {
        return 7;
    }

    @Override
    public int getHeight() {
        return 6;
    }

    @Override
    public int getDepth() {
        return 9;
    }

    @Override
    public int getControllerX() {
        return 0;
    }

    @Override
    public int getControllerY() {
        return 1;
    }

    @Override
    public int getControllerZ() {
        return 0;
    }

    @Override
    public StructureBlock getBlock(int x, int y, int z) {
        // There is no bounds check, so coordinates outside 0..6, 0..5 and 0..8 throw from the
        // array access.
        return cells[x][y][z];
    }

    @Override
    public List<Component> getComponents() {
        // Each call wraps the same backing list in a new read-only view. The list itself is not
        // copied.
        return Collections.unmodifiableList(components);
    }
}
