/*
 * Builds the electrolyzer's view once, in the constructor, as a 7 × 6 × 9 grid. build() asks
 * MultiTileIndustrialElectrolyzer.getRequiredElement for each cell, turns element codes into
 * controller, glass or casing cells, then places five ports on the back edge of the bottom layer.
 * Only after that does the constructor count cells into the material list, so build() must run
 * first. The grid and list are not changed after construction.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.FluidGatewayVariant;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.electrolyzer.IndustrialElectrolyzerContent;
import com.teltavel.htgt6.common.electrolyzer.MultiTileIndustrialElectrolyzer;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class IndustrialElectrolyzerNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z]; the sizes must equal getWidth(), getHeight() and getDepth(), since every
     * loop uses those getters as bounds.
     */
    private final StructureBlock[][][] blocks = new StructureBlock[7][6][9];
    private final List<Component> components;

    public IndustrialElectrolyzerNEIStructure() {
        build();
        List<Component> materials = new ArrayList<Component>();
        materials.add(component(IndustrialElectrolyzerContent.casing, 0, "tile.industrial_electrolyzer_casing.name"));
        materials.add(component(ObservationGlassContent.glass, 0, "tile.unbreakable_glass.name"));
        // Only port metadata 0 through 8 is scanned, and only values that occur get an entry; a
        // port placed with metadata above 8 would be drawn but not listed.
        for (int metadata = 0; metadata <= 8; metadata++) {
            int count = count(MiningUnitContent.port, metadata);
            if (count > 0) materials.add(new Component(new ItemStack(MiningUnitContent.port, 1, metadata), count,
                    "tile.mining_unit_port." + FluidGatewayVariant.localizationSuffix(metadata) + ".name"));
        }
        components = Collections.unmodifiableList(materials);
    }

    private void build() {
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++) {
                    // The x - 3 shift makes the offset relative to the controller column, e.g.
                    // array x 0 asks for offset -3 and x 3 for offset 0, matching
                    // getControllerX(). Codes 2 and 3 both become casing; other codes leave the
                    // cell null.
                    int type = MultiTileIndustrialElectrolyzer.getRequiredElement(x - 3, y, z);
                    if (type == 1) set(x, y, z, IndustrialElectrolyzerContent.controller, 2);
                    else if (type == 4) set(x, y, z, ObservationGlassContent.glass, 0);
                    else if (type == 3 || type == 2) set(x, y, z, IndustrialElectrolyzerContent.casing, 0);
                }
        set(0, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata);
        set(1, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata);
        set(2, 0, getDepth() - 1, MiningUnitContent.port, 5);
        set(3, 0, getDepth() - 1, MiningUnitContent.port, 8);
        set(4, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata);
    }

    private Component component(Block block, int metadata, String label) {
        return new Component(new ItemStack(block, 1, metadata), count(block, metadata), label);
    }

    private int count(Block block, int metadata) {
        int amount = 0;
        for (int x = 0; x < getWidth(); x++) for (int y = 0; y < getHeight(); y++)
            for (int z = 0; z < getDepth(); z++) {
                StructureBlock value = blocks[x][y][z];
                // Exact metadata equality, unlike the masked test in StructureBlock.matches.
                if (value != null && value.block == block && value.metadata == metadata) amount++;
            }
        return amount;
    }

    private void set(int x, int y, int z, Block block, int metadata) {
        blocks[x][y][z] = new StructureBlock(block, metadata);
    }

    @Override public String getName() { return "MultiTileIndustrialElectrolyzer"; }
    /**
     * Metadata 0 here while the grid cell uses 2; findByController compares only the block.
     */
    @Override public ItemStack getController() { return new ItemStack(IndustrialElectrolyzerContent.controller, 1, 0); }
    @Override public int getWidth() { return 7; }
    @Override public int getHeight() { return 6; }
    @Override public int getDepth() { return 9; }
    @Override public int getControllerX() { return 3; }
    @Override public int getControllerY() { return 0; }
    @Override public int getControllerZ() { return 0; }
    @Override public StructureBlock getBlock(int x, int y, int z) { return blocks[x][y][z]; }
    @Override public List<Component> getComponents() { return components; }
}
