/*
 * Describes the vacuum furnace multiblock for the structure preview. The constructor fills a 5×4×7
 * grid once and counts blocks in it to build the parts list. The shell comes from
 * MultiTileVacuumFurnace.getRequiredElement, and a fixed row of ports is then written over the
 * bottom of the back wall. Both casing and port counts therefore reflect the final grid, and
 * getBlock and getComponents only read that prepared state.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.thermal.MultiTileVacuumFurnace;
import com.teltavel.htgt6.common.thermal.VacuumFurnaceContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class VacuumFurnaceNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z], with sizes matching getWidth, getHeight and getDepth; null cells are
     * shown as empty.
     */
    private final StructureBlock[][][] blocks = new StructureBlock[5][4][7];
    private final List<Component> components;

    public VacuumFurnaceNEIStructure() {
        // This must run before the counts below, because they scan the grid, and the port row
        // replaces whatever the layout put on the bottom of the back wall.
        build();
        List<Component> list = new ArrayList<Component>();
        list.add(component(VacuumFurnaceContent.casing, 0, "tile.vacuum_furnace_casing.name"));
        // Adds one entry for each gateway kind present in the grid, in GatewayType.VALUES order;
        // kinds that were not placed are skipped.
        for (GatewayType type : GatewayType.VALUES) {
            int count = count(MiningUnitContent.port, type.metadata);
            if (count > 0) list.add(new Component(new ItemStack(MiningUnitContent.port, 1, type.metadata), count, "tile.mining_unit_port." + type.serializedName + ".name"));
        }
        components = Collections.unmodifiableList(list);
    }

    private void build() {
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++) {
                    // x is shifted so the controller column is the layout's origin
                    int cell = MultiTileVacuumFurnace.getRequiredElement(x - 2, y, z);
                    // Code 1 becomes the controller at metadata 2, codes 2 and 3 both become
                    // casing, and other codes leave the cell null. For example, grid x 2 asks the
                    // layout for x 0, the controller column.
                    if (cell == 1) { set(x, y, z, VacuumFurnaceContent.controller, 2); }
                    else if (cell == 3 || cell == 2) { set(x, y, z, VacuumFurnaceContent.casing, 0); }
                }
        // the bottom row of the back wall shows one port of each kind
        set(0, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata);
        set(1, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata);
        set(2, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.FLUID_INPUT.metadata);
        set(3, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.FLUID_OUTPUT.metadata);
        set(4, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata);
    }

    /**
     * Takes its count from a grid scan, so it must only be called after build has finished, port
     * row included.
     */
    private Component component(Block block, int metadata, String role) {
        return new Component(new ItemStack(block, 1, metadata), count(block, metadata), role);
    }

    /**
     * Scans all 140 cells on every call.
     */
    private int count(Block block, int metadata) {
        int count = 0;
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++) {
                    StructureBlock entry = blocks[x][y][z];
                    // A match needs the same block instance and the exact metadata, so each port
                    // kind is counted separately.
                    if (entry != null && entry.block == block && entry.metadata == metadata) count++;
                }
        return count;
    }

    private void set(int x, int y, int z, Block block, int metadata) {
        blocks[x][y][z] = new StructureBlock(block, metadata);
    }

    public String getName() {
        return "MultiTileVacuumFurnace";
    }

    public ItemStack getController() {
        return new ItemStack(VacuumFurnaceContent.controller, 1, 0);
    }

    public int getWidth() {
        return 5;
    }

    public int getHeight() {
        return 4;
    }

    public int getDepth() {
        return 7;
    }

    /**
     * Matches the x - 2 shift in build, so this grid column is layout column 0.
     */
    public int getControllerX() {
        return 2;
    }

    public int getControllerY() {
        return 0;
    }

    public int getControllerZ() {
        return 0;
    }

    /**
     * There is no bounds check: coordinates outside 5×4×7 make the array access throw.
     */
    public StructureBlock getBlock(int x, int y, int z) {
        return blocks[x][y][z];
    }

    /**
     * Returns the same unmodifiable list on every call, built once in the constructor.
     */
    public List<Component> getComponents() {
        return components;
    }
}
