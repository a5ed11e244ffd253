/*
 * Fills a fixed 13 by 7 by 11 grid for the flotation chamber preview from
 * MultiTileFlotationChamber's per-cell element codes and gateway lookups. It then derives a
 * component list by counting grid entries. The constructor calls build before any count, because
 * count reads the grid. Grid and list are fixed once construction ends.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.flotation.FlotationChamberContent;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class FlotationChamberNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z]. The sizes must stay equal to the width, height and depth getters that
     * bound every loop in this class.
     */
    private final StructureBlock[][][] blocks = new StructureBlock[13][7][11];
    private final List<Component> components;

    public FlotationChamberNEIStructure() {
        build();
        List<Component> list = new ArrayList<Component>();
        // Rib, casing and glass are always listed, even at count zero. The controller is never
        // listed.
        list.add(component(FlotationChamberContent.rib, 0, "tile.flotation_chamber_rib.name"));
        list.add(component(FlotationChamberContent.casing, 0, "tile.flotation_chamber_casing.name"));
        list.add(component(FlotationChamberContent.glass, 0, "tile.unbreakable_glass.name"));
        // Only gateway types that occur in the grid get an entry, in GatewayType.VALUES order,
        // each labelled by its serialized name.
        for (GatewayType type : GatewayType.VALUES) {
            int count = count(MiningUnitContent.port, type.metadata);
            if (count > 0) {
                list.add(new Component(new ItemStack(MiningUnitContent.port, 1, type.metadata),
                        count, "tile.mining_unit_port." + type.serializedName + ".name"));
            }
        }
        components = Collections.unmodifiableList(list);
    }

    private void build() {
        for (int x = 0; x < getWidth(); x++) {
            for (int y = 0; y < getHeight(); y++) {
                for (int z = 0; z < getDepth(); z++) {
                    int element = MultiTileFlotationChamber.getElementAt(x, y, z);
                    // Code 1 is controller, 2 port, 3 casing, 4 glass and 5 rib. Any other code
                    // leaves the cell null.
                    if (element == 1) {
                        set(x, y, z, FlotationChamberContent.controller, 2);
                    } else if (element == 2) {
                        set(x, y, z, MiningUnitContent.port,
                                MultiTileFlotationChamber.getGatewayAt(x, y, z).metadata);
                    } else if (element == 5) {
                        set(x, y, z, FlotationChamberContent.rib, 0);
                    } else if (element == 3) {
                        set(x, y, z, FlotationChamberContent.casing, 0);
                    } else if (element == 4) {
                        blocks[x][y][z] = new StructureBlock(FlotationChamberContent.glass, 0, true);
                    }
                }
            }
        }
    }

    private Component component(Block block, int metadata, String role) {
        return new Component(new ItemStack(block, 1, metadata), count(block, metadata), role);
    }

    /**
     * Visits all 1001 cells on each call. It matches the block by identity and the metadata by
     * value, skipping null cells.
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
        return "MultiTileFlotationChamber";
    }

    @Override
    public ItemStack getController() {
        // The item stack uses metadata 0, unlike the metadata 2 that build places in the grid.
        return new ItemStack(FlotationChamberContent.controller, 1, 0);
    }

    @Override
    public int getWidth() {
        return 13;
    }

    @Override
    public int getHeight() {
        return 7;
    }

    @Override
    public int getDepth() {
        return 11;
    }

    @Override
    public int getControllerX() {
        return 10;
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
