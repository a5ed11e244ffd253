/*
 * Builds the sifter's view once as a 9 × 7 × 11 grid from
 * MultiTileIndustrialSifter.getRequiredElement, then places three ports and derives the material
 * list by counting the finished grid. The constructor calls build() before any count, since counts
 * read the grid. Only controller, casing and port cells are filled; every other cell stays null.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;
import com.teltavel.htgt6.common.sifter.MultiTileIndustrialSifter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class IndustrialSifterNEIStructure implements HTGT6MultiblockStructure {
    /**
     * Indexed [x][y][z] with sizes equal to the width, height and depth getters that bound every
     * loop.
     */
    private final StructureBlock[][][] blocks = new StructureBlock[9][7][11];
    private final List<Component> components;

    public IndustrialSifterNEIStructure() {
        build();
        List<Component> materials = new ArrayList<Component>();
        materials.add(component(IndustrialSifterContent.casing, 0, "tile.industrial_sifter_casing.name"));
        // One entry per gateway type that occurs, in GatewayType.VALUES order, labelled by its
        // serialized name; types with no port are left out, and the controller is not listed.
        for (GatewayType type : GatewayType.VALUES) {
            int count = count(MiningUnitContent.port, type.metadata);
            if (count > 0) materials.add(new Component(new ItemStack(MiningUnitContent.port, 1, type.metadata), count,
                    "tile.mining_unit_port." + type.serializedName + ".name"));
        }
        components = Collections.unmodifiableList(materials);
    }

    private void build() {
        for (int x = 0; x < getWidth(); x++)
            for (int y = 0; y < getHeight(); y++)
                for (int z = 0; z < getDepth(); z++) {
                    // x - 4 centres the offset on the controller column at x 4, so offsets run
                    // from -4 to 4.
                    int type = MultiTileIndustrialSifter.getRequiredElement(x - 4, y, z);
                    if (type == 1) set(x, y, z, IndustrialSifterContent.controller, 2);
                    else if (type == 3 || type == 2) set(x, y, z, IndustrialSifterContent.casing, 0);
                }
        set(0, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata);
        set(1, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata);
        set(2, 0, getDepth() - 1, MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata);
    }

    private Component component(Block block, int metadata, String label) {
        return new Component(new ItemStack(block, 1, metadata), count(block, metadata), label);
    }

    private int count(Block block, int metadata) {
        int amount = 0;
        for (int x = 0; x < getWidth(); x++) for (int y = 0; y < getHeight(); y++)
            for (int z = 0; z < getDepth(); z++) {
                StructureBlock value = blocks[x][y][z];
                // Counts cells whose block and metadata both equal the arguments exactly.
                if (value != null && value.block == block && value.metadata == metadata) amount++;
            }
        return amount;
    }

    private void set(int x, int y, int z, Block block, int metadata) {
        blocks[x][y][z] = new StructureBlock(block, metadata);
    }

    @Override public String getName() { return "MultiTileIndustrialSifter"; }
    @Override public ItemStack getController() { return new ItemStack(IndustrialSifterContent.controller, 1, 0); }
    @Override public int getWidth() { return 9; }
    @Override public int getHeight() { return 7; }
    @Override public int getDepth() { return 11; }
    @Override public int getControllerX() { return 4; }
    @Override public int getControllerY() { return 0; }
    @Override public int getControllerZ() { return 0; }
    @Override public StructureBlock getBlock(int x, int y, int z) { return blocks[x][y][z]; }
    @Override public List<Component> getComponents() { return components; }
}
