package com.teltavel.htgt6.common.electronics;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * Electronic factory built on the chemical plant logic, with its own recipes and a 5 x 7 x 10 shell whose controller sits mid-height.
 */
public class TEElectronicFactory extends MultiTileChemicalPlant {

    public static final int MIN_U = -2, MAX_U = 2, MIN_Y = -3, MAX_Y = 3, DEPTH = 10;
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_RIB = 4;

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.electronic_factory.name");
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return ElectronicFactoryRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getPanelId() {
        return "electronic_factory";
    }

    @Override
    protected String getTitleKey() {
        return "tile.electronic_factory.name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(ElectronicFactoryContent.controller, 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return "ui.htgt6.electronic_factory.nei_structure";
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_electronic_factory";
    }

    @Override
    protected String getRecipeTooltipKey() {
        return "ui.htgt6.electronic_factory.nei_recipes";
    }

    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6.electronic_factory." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return ElectronicFactoryContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    /**
     * A closed shell: the bottom layer takes casing or gateways, the controller sits in the middle
     * of the front at y 0, the vertical edges are ribs, the other outer cells casing and the
     * inside is left empty.
     */
    public static int getRequiredElement(int u, int y, int v) {
        if (u < MIN_U || u > MAX_U || y < MIN_Y || y > MAX_Y || v < 0 || v >= DEPTH) return ELEMENT_AIR;
        if (u == 0 && y == 0 && v == 0) return ELEMENT_CONTROLLER;
        if (y == MIN_Y) return ELEMENT_FLEXIBLE_BASE;
        boolean sideU = u == MIN_U || u == MAX_U, endV = v == 0 || v == DEPTH - 1;
        if (sideU && endV) return ELEMENT_RIB;
        return sideU || endV || y == MAX_Y ? ELEMENT_CASING : ELEMENT_AIR;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition.builder(MIN_U, MAX_U, MIN_Y, MAX_Y, 0, DEPTH - 1,
                        new MultiblockStructureDefinition.PositionMatcher() {
                            @Override
                            public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context) {
                                IMultiblockGateway gateway = context.getGateway();
                                switch (getRequiredElement(context.u, context.y, context.v)) {
                                    case ELEMENT_CONTROLLER:
                                        return result(context.block == ElectronicFactoryContent.controller, "controller");
                                    case ELEMENT_FLEXIBLE_BASE:
                                        return result(context.block == ElectronicFactoryContent.casing || gateway != null,
                                                gateway == null ? "electronics_casing" : "gateway." + gateway.getGatewayType().serializedName);
                                    case ELEMENT_CASING:
                                        return result(context.block == ElectronicFactoryContent.casing, "electronics_casing");
                                    case ELEMENT_RIB:
                                        return result(context.block == ElectronicFactoryContent.rib, "electronics_rib");
                                    default:
                                        return result(context.isAir(), "air");
                                }
                            }
                        })
                .gateway(GatewayType.FLUID_INPUT, 0, 10)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 10)
                .gateway(GatewayType.ITEM_INPUT, 1, 10)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 10)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .optionalGateway(GatewayType.ENERGY_OUTPUT)
                .build();
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }
}
