/*
 * Builds a fixed 7 by 15 by 7 grid of structure blocks for the distillation tower preview, plus a
 * list of components counted from that grid. The constructor first fills the grid from
 * MultiTileDistillationTower's element codes and gateway lookups. It then scans the grid once per
 * block kind to count entries, so build must run before any count. After construction the grid and
 * the component list are only read.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.distillation.DistillationTowerContent;
import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class DistillationTowerNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z]. These sizes must match getWidth, getHeight and getDepth, because every
     * loop here runs to the getters while reads go straight to the array.
     */
    private final StructureBlock[][][] blocks
            = new StructureBlock[7][15][7];
    private final List<Component> components;

    public DistillationTowerNEIStructure() {
        build();
        List<Component> list = new ArrayList<Component>();
        // Rib, casing and glass are always listed, even when their count is zero. The controller
        // is never listed.
        list.add(component(DistillationTowerContent.rib, 0,
                "tile.distillation_tower_rib.name"));
        list.add(component(DistillationTowerContent.casing, 0,
                "tile.distillation_tower_casing.name"));
        list.add(component(DistillationTowerContent.glass, 0,
                "tile.unbreakable_glass.name"));
        // Ports are listed per gateway type in GatewayType.VALUES order, and only when that type
        // occurs in the grid.
        for (GatewayType type : GatewayType.VALUES) {
            int count = count(MiningUnitContent.port, type.metadata);
            if (count > 0) {
                list.add(new Component(
                        new ItemStack(MiningUnitContent.port, 1, type.metadata),
                        count, "tile.mining_unit_port." + type.serializedName + ".name"));
            }
        }
        components = Collections.unmodifiableList(list);
    }

    private void build() {
        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                for (int z = 0; z < getDepth(); z++) {
                    // Codes 1 to 5 give controller, port, casing, glass and rib. Any other code
                    // leaves the cell null, which count skips and getBlock returns as is.
                    int element = MultiTileDistillationTower.getElementAt(x, y, z);
                    if (element == 1) {
                        set(x, y, z, DistillationTowerContent.controller, 2);
                    } else if (element == 2) {
                        set(x, y, z, MiningUnitContent.port,
                                MultiTileDistillationTower.getGatewayAt(x, y, z).metadata);
                    } else if (element == 5) {
                        set(x, y, z, DistillationTowerContent.rib, 0);
                    } else if (element == 3) {
                        set(x, y, z, DistillationTowerContent.casing, 0);
                    } else if (element == 4) {
                        // Only glass uses the three-argument form with true. count still matches
                        // it by block and metadata alone.
                        blocks[x][y][z] = new StructureBlock(
                                DistillationTowerContent.glass, 0, true);
                    }
                }
            }
        }
    }

    private Component component(Block block, int metadata, String role) {
        return new Component(new ItemStack(block, 1, metadata),
                count(block, metadata), role);
    }

    /**
     * Visits all 735 cells on every call and counts entries with the same block instance and
     * metadata. For example, ports of one gateway type are counted apart from ports of another
     * type.
     */
    private int count(Block block, int metadata) {
        int count = 0;
        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                for (int z = 0; z < getDepth(); z++) {
                    StructureBlock entry = blocks[x][y][z];
                    if (entry != null && entry.block == block && entry.metadata == metadata) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private void set(int x, int y, int z, Block block, int metadata) {
        blocks[x][y][z] = new StructureBlock(block, metadata);
    }

    @Override
    public String getName() {
        return "MultiTileDistillationTower";
    }

    @Override
    public ItemStack getController() {
        // Returns metadata 0, while build places the controller in the grid with metadata 2.
        return new ItemStack(DistillationTowerContent.controller, 1, 0);
    }

    @Override
    public int getWidth() {
        return 7;
    }

    @Override
    public int getHeight() {
        return 15;
    }

    @Override
    public int getDepth() {
        return 7;
    }

    @Override
    public int getControllerX() {
        return 3;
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
        return blocks[x][y][z];
    }

    @Override
    public List<Component> getComponents() {
        return components;
    }
}
