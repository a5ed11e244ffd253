/*
 * Describes the rocket workshop multiblock for the structure preview without storing a grid.
 * getBlock works out each cell on demand, first from five fixed port positions and otherwise from
 * TileRocketWorkshop.requirement. The parts list uses hard-coded counts and is not derived from
 * getBlock, so any change to the layout means editing both places.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class RocketWorkshopNEIStructure implements HTGT6MultiblockStructure {
    public String getName() { return "Ракетный цех"; }
    public ItemStack getController() { return new ItemStack(RocketResearch.MACHINES[3]); }
    public int getWidth() { return 7; }
    public int getHeight() { return 9; }
    public int getDepth() { return 7; }
    /**
     * The controller sits at grid x 3, which getBlock subtracts before asking the layout, so grid
     * (3,0,0) becomes layout (0,0,0).
     */
    public int getControllerX() { return 3; }
    public int getControllerY() { return 0; }
    public int getControllerZ() { return 0; }

    /**
     * Builds a fresh StructureBlock on every call; nothing is cached.
     */
    public StructureBlock getBlock(int x, int y, int z) {
        // The port checks run before the layout lookup, so these five cells show ports whatever
        // the layout returns there: item ports go on the front row at z 0, and energy and fluid
        // ports on the back row at z 6.
        if (y == 0 && z == 0 && x == 1) return new StructureBlock(MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata);
        if (y == 0 && z == 0 && x == 5) return new StructureBlock(MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata);
        if (y == 0 && z == 6 && x == 3) return new StructureBlock(MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata);
        if (y == 0 && z == 6 && x == 5) return new StructureBlock(MiningUnitContent.port, GatewayType.FLUID_INPUT.metadata);
        if (y == 0 && z == 6 && x == 1) return new StructureBlock(MiningUnitContent.port, GatewayType.FLUID_OUTPUT.metadata);
        // x is shifted so the controller column is the layout's origin
        switch (TileRocketWorkshop.requirement(x - 3, y, z)) {
            // Code 0 shows the controller block at metadata 2 with the extra flag set; codes 1 and
            // 2 map to casing and frame, and any other code leaves the cell empty.
            case 0: return new StructureBlock(RocketResearch.MACHINES[3], 2, true);
            case 1: return new StructureBlock(RocketResearch.casing, 0);
            case 2: return new StructureBlock(RocketResearch.frame, 0);
            default: return null;
        }
    }

    /**
     * Returns a new fixed-size list on each call; the controller is not among its entries.
     */
    public List<Component> getComponents() {
        return Arrays.asList(
                new Component(new ItemStack(RocketResearch.casing), 43, "Корпус цеха"),
                new Component(new ItemStack(RocketResearch.frame), 72, "Каркас цеха"),
                new Component(new ItemStack(MiningUnitContent.port, 1, GatewayType.ITEM_INPUT.metadata), 1, "Вход предметов"),
                new Component(new ItemStack(MiningUnitContent.port, 1, GatewayType.ITEM_OUTPUT.metadata), 1, "Выход предметов"),
                new Component(new ItemStack(MiningUnitContent.port, 1, GatewayType.ENERGY_INPUT.metadata), 1, "Вход энергии"),
                new Component(new ItemStack(MiningUnitContent.port, 1, GatewayType.FLUID_INPUT.metadata), 1, "Вход металла для запайки"),
                new Component(new ItemStack(MiningUnitContent.port, 1, GatewayType.FLUID_OUTPUT.metadata), 1, "Возврат металла (можно заменить корпусом)"));
    }
}
