/*
 * Describes the precision sawmill multiblock for the structure preview. The constructor fills a
 * 7×6×13 grid from the cell codes of MultiTilePrecisionSawmill, then scans that grid to count each
 * part for the parts list. Each port takes its gateway metadata from getGatewayAt. Every count
 * comes from the finished grid, so build must run before any count call, and getBlock and
 * getComponents only read the state the constructor prepared.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;
import com.teltavel.htgt6.common.sawmill.PrecisionSawmillContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class PrecisionSawmillNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z], with sizes matching getWidth, getHeight and getDepth; null cells are
     * shown as empty space.
     */
    private final StructureBlock[][][] blocks = new StructureBlock[7][6][13];
    private final List<Component> components;

    public PrecisionSawmillNEIStructure() {
        // This must come first, because component and count read the grid, and on an unbuilt grid
        // every part would count zero.
        build();
        List<Component> list = new ArrayList<Component>();
        list.add(component(PrecisionSawmillContent.rib, 0, "tile.precision_sawmill_rib.name"));
        list.add(component(PrecisionSawmillContent.casing, 0, "tile.precision_sawmill_casing.name"));
        list.add(component(PrecisionSawmillContent.glass, 0, "tile.unbreakable_glass.name"));
        // Adds one entry for each gateway kind actually placed, in GatewayType.VALUES order; kinds
        // with no port in the grid are skipped rather than listed with count zero.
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
                    // Codes handled are 1 for the controller at metadata 2, 2 for a port, 3 for
                    // casing, 4 for glass and 5 for rib; any other code leaves the cell null.
                    int cell = MultiTilePrecisionSawmill.getElementAt(x, y, z);
                    if (cell == 1) set(x, y, z, PrecisionSawmillContent.controller, 2);
                    else if (cell == 2) set(x, y, z, MiningUnitContent.port, MultiTilePrecisionSawmill.getGatewayAt(x, y, z).metadata);
                    else if (cell == 5) set(x, y, z, PrecisionSawmillContent.rib, 0);
                    else if (cell == 3) set(x, y, z, PrecisionSawmillContent.casing, 0);
                    else if (cell == 4) blocks[x][y][z] = new StructureBlock(PrecisionSawmillContent.glass, 0, true);
                }
    }

    /**
     * The count for the entry comes from a grid scan, so it reflects what build actually placed.
     */
    private Component component(Block block, int metadata, String role) {
        return new Component(new ItemStack(block, 1, metadata), count(block, metadata), role);
    }

    /**
     * Scans all 546 cells on every call, so the grid is read in full once for each part.
     */
    private int count(Block block, int metadata) {
        int count = 0;
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++) {
                    StructureBlock entry = blocks[x][y][z];
                    // A match needs the same block instance and the exact metadata, so ports of
                    // one gateway kind never count toward another.
                    if (entry != null && entry.block == block && entry.metadata == metadata) count++;
                }
        return count;
    }

    private void set(int x, int y, int z, Block block, int metadata) {
        blocks[x][y][z] = new StructureBlock(block, metadata);
    }

    public String getName() {
        return "MultiTilePrecisionSawmill";
    }

    public ItemStack getController() {
        return new ItemStack(PrecisionSawmillContent.controller, 1, 0);
    }

    public int getWidth() {
        return 7;
    }

    public int getHeight() {
        return 6;
    }

    public int getDepth() {
        return 13;
    }

    public int getControllerX() {
        return 0;
    }

    public int getControllerY() {
        return 1;
    }

    public int getControllerZ() {
        return 0;
    }

    /**
     * There is no bounds check: x, y and z must lie within the width, height and depth, or the
     * array access throws.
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
