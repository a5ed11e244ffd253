package com.teltavel.htgt6.common.mixer;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * Mixer built on the chemical plant logic, with its own recipes and a 5 x 10 x 5 shell.
 */
public class MultiTileIndustrialMixer extends MultiTileChemicalPlant {

    public static final int MIN_U = -2, MAX_U = 2, MIN_Y = 0, MAX_Y = 9, DEPTH = 5;
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_RIB = 4;

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.industrial_mixer.name");
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return IndustrialMixerRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getPanelId() {
        return "industrial_mixer";
    }

    @Override
    protected String getTitleKey() {
        return "tile.industrial_mixer.name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(IndustrialMixerContent.controller, 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return "ui.htgt6.industrial_mixer.nei_structure";
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_industrial_mixer";
    }

    @Override
    protected String getRecipeTooltipKey() {
        return "ui.htgt6.industrial_mixer.nei_recipes";
    }

    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6.industrial_mixer." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return IndustrialMixerContent.casing;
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
                                        return result(context.block == IndustrialMixerContent.controller, "controller");
                                    case ELEMENT_FLEXIBLE_BASE:
                                        return result(context.block == IndustrialMixerContent.casing || gateway != null,
                                                gateway == null ? "mixer_casing" : "gateway." + gateway.getGatewayType().serializedName);
                                    case ELEMENT_CASING:
                                        return result(context.block == IndustrialMixerContent.casing, "mixer_casing");
                                    case ELEMENT_RIB:
                                        return result(context.block == IndustrialMixerContent.rib, "mixer_rib");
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
