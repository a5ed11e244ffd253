/*
 * Reuses the chemical plant's machine logic for a 7 by 5 by 7 centrifuge, swapping in the
 * centrifuge recipe list, UI and tooltip keys, and the casing block used for gateways. The
 * structure matcher asks IndustrialCentrifugeGeometry, through getRequiredElement, which element
 * each local (u, y, v) cell needs, and checks the block found there against
 * IndustrialCentrifugeContent. When the inherited validation reports the structure formed or
 * invalidated, every glass cell is switched between metadata 2 and 0. The controller block also
 * calls restoreReinforcedGlass when it is broken. A wider render box and a longer render distance
 * let drawing reach beyond the controller's own block.
 */
package com.teltavel.htgt6.common.centrifuge;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

public final class MultiTileIndustrialCentrifuge extends MultiTileChemicalPlant {

    /**
     * WIDTH must stay odd: the span -(WIDTH/2) to WIDTH/2 has exactly WIDTH cells only then, for
     * example -3 to 3 for 7.
     */
    public static final int WIDTH = 7;
    public static final int HEIGHT = 5;
    public static final int DEPTH = 7;
    /**
     * Element codes returned by the geometry. Any code not listed here falls to the default branch
     * and must be air.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_GLASS = 4;
    public static final int ELEMENT_RIB = 5;

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.industrial_centrifuge.name");
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return IndustrialCentrifugeRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getPanelId() {
        return "industrial_centrifuge";
    }

    @Override
    protected String getTitleKey() {
        return "tile.industrial_centrifuge.name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(IndustrialCentrifugeContent.controller, 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return "ui.htgt6.industrial_centrifuge.nei_structure";
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_industrial_centrifuge";
    }

    @Override
    protected String getRecipeTooltipKey() {
        return "ui.htgt6.industrial_centrifuge.nei_recipes";
    }

    /**
     * For example, the suffix "energy" gives "ui.htgt6.industrial_centrifuge.energy".
     */
    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6.industrial_centrifuge." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return IndustrialCentrifugeContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        // Integer division gives u from -3 to 3, y from 0 to 4 and v from 0 to 6, matching the
        // ranges setGlassFormed scans.
        return MultiblockStructureDefinition.builder(
                        -(WIDTH / 2),
                        WIDTH / 2,
                        0,
                        HEIGHT - 1,
                        0,
                        DEPTH - 1,
                        new MultiblockStructureDefinition.PositionMatcher() {

                            @Override
                            public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context) {
                                int element = getRequiredElement(context.u, context.y, context.v);
                                IMultiblockGateway gateway = context.getGateway();
                                switch (element) {
                                    case ELEMENT_CONTROLLER:
                                        return result(
                                                context.block == IndustrialCentrifugeContent.controller,
                                                "controller");
                                    // A base cell accepts either the casing or any block that
                                    // exposes a gateway. In the gateway case the key is built from
                                    // the gateway's serialized type name, whatever the block is.
                                    case ELEMENT_FLEXIBLE_BASE:
                                        return result(
                                                context.block == IndustrialCentrifugeContent.casing || gateway != null,
                                                gateway == null ? "centrifuge_casing" : "gateway." + gateway.getGatewayType().serializedName);
                                    case ELEMENT_CASING:
                                        return result(context.block == IndustrialCentrifugeContent.casing, "centrifuge_casing");
                                    case ELEMENT_GLASS:
                                        return result(context.block == IndustrialCentrifugeContent.glass, "centrifuge_glass");
                                    case ELEMENT_RIB:
                                        return result(context.block == IndustrialCentrifugeContent.rib, "centrifuge_rib");
                                    // Unknown element codes are treated like air, so a geometry
                                    // value without a case here still needs an empty cell.
                                    case ELEMENT_AIR:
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

    /**
     * Static, so the matcher and setGlassFormed read the same geometry without needing an
     * instance.
     */
    public static int getRequiredElement(int u, int y, int v) {
        return IndustrialCentrifugeGeometry.element(u, y, v);
    }

    /**
     * An invalid match carries no key; only valid matches are labelled.
     */
    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid
                ? MultiblockStructureDefinition.Match.valid(key)
                : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    protected void onStructureFormed(boolean changed, MultiblockStructureDefinition.Result result) {
        // The changed flag is ignored. Repeated reports are cheap because setGlassFormed rewrites
        // only glass whose metadata differs from the target.
        setGlassFormed(true);
    }

    @Override
    protected void onStructureInvalidated(boolean changed, MultiblockStructureDefinition.Result result) {
        setGlassFormed(false);
    }

    public void restoreReinforcedGlass() {
        setGlassFormed(false);
    }

    private void setGlassFormed(boolean formed) {
        // This does nothing before the tile has a world and on the client, so metadata changes
        // happen only on the server.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        int target = formed ? 2 : 0;
        // Only rows 1 to 3 are scanned; a glass cell in row 0 or 4 would keep its metadata.
        for (int y = 1; y <= 3; y++) {
            for (int u = -3; u <= 3; u++) {
                for (int v = 0; v < DEPTH; v++) {
                    if (getRequiredElement(u, y, v) != ELEMENT_GLASS) {
                        continue;
                    }
                    int[] position = localToWorld(u, y, v);
                    // Cells holding some other block, and glass already at the target value, are
                    // left untouched.
                    if (field_145850_b.func_147439_a(position[0], position[1], position[2]) == IndustrialCentrifugeContent.glass
                            && field_145850_b.func_72805_g(position[0], position[1], position[2]) != target) {
                        field_145850_b.func_72921_c(position[0], position[1], position[2], target, 2);
                    }
                }
            }
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box runs from 7 below to 8 above the controller on x and z, and from 1 below to 12
        // above on y.
        return AxisAlignedBB.func_72330_a(
                field_145851_c - 7, field_145848_d - 1, field_145849_e - 7,
                field_145851_c + 8, field_145848_d + 12, field_145849_e + 8);
    }

    @Override
    public double func_145833_n() {
        // A squared distance, so rendering reaches 256 blocks.
        return 256.0D * 256.0D;
    }
}
