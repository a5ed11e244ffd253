/*
 * Builds the laser engraver's 7 × 6 × 9 grid in the constructor from LaserEngraverGeometry, then
 * counts the grid into a material list of casing, glass and whichever ports occur. Each cell is
 * decided in priority order: controller, then glass, then a reference gateway port, then casing
 * for any other non-zero element; element 0 leaves the cell empty.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverGeometry;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class LaserEngraverNEIStructure implements HTGT6MultiblockStructure {
    private final StructureBlock[][][] blocks = new StructureBlock[7][6][9];
    private final List<Component> components;

    public LaserEngraverNEIStructure() {
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 6; y++)
                for (int z = 0; z < 9; z++) {
                    // Coordinates go to the geometry unshifted, unlike machines that subtract the
                    // controller column.
                    int type = LaserEngraverGeometry.elementAt(x, y, z);
                    GatewayType gateway = LaserEngraverGeometry.referenceGateway(x, y, z);
                    if (type == 1) blocks[x][y][z] = new StructureBlock(LaserEngraverContent.controller, 2);
                    else if (type == 4) blocks[x][y][z] = new StructureBlock(LaserEngraverContent.glass, 0, true);
                    else if (gateway != null) blocks[x][y][z] = new StructureBlock(MiningUnitContent.port, gateway.metadata);
                    else if (type != 0) blocks[x][y][z] = new StructureBlock(LaserEngraverContent.casing, 0);
                }
        List<Component> list = new ArrayList<Component>();
        // ItemStack(block) carries metadata 0, the same value passed to count.
        list.add(new Component(new ItemStack(LaserEngraverContent.casing), count(LaserEngraverContent.casing, 0),
                "tile.laser_engraver_casing.name"));
        list.add(new Component(new ItemStack(LaserEngraverContent.glass), count(LaserEngraverContent.glass, 0),
                "tile.unbreakable_glass.name"));
        for (GatewayType type : GatewayType.VALUES) {
            int amount = count(MiningUnitContent.port, type.metadata);
            if (amount > 0) list.add(new Component(new ItemStack(MiningUnitContent.port, 1, type.metadata), amount,
                    "tile.mining_unit_port." + type.serializedName + ".name"));
        }
        components = Collections.unmodifiableList(list);
    }

    private int count(Block block, int metadata) {
        int result = 0;
        // Bounds are written out here and must stay equal to the array size and the getters.
        for (int x = 0; x < 7; x++) for (int y = 0; y < 6; y++) for (int z = 0; z < 9; z++) {
            StructureBlock value = blocks[x][y][z];
            if (value != null && value.block == block && value.metadata == metadata) result++;
        }
        return result;
    }

    @Override public String getName() { return "MultiTileLaserEngraver"; }
    @Override public ItemStack getController() { return new ItemStack(LaserEngraverContent.controller); }
    @Override public int getWidth() { return 7; }
    @Override public int getHeight() { return 6; }
    @Override public int getDepth() { return 9; }
    @Override public int getControllerX() { return 3; }
    @Override public int getControllerY() { return 0; }
    @Override public int getControllerZ() { return 0; }
    @Override public StructureBlock getBlock(int x, int y, int z) { return blocks[x][y][z]; }
    @Override public List<Component> getComponents() { return components; }
}
