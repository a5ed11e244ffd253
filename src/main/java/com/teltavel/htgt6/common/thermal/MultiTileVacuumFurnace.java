/*
 * Vacuum furnace multiblock built on the chemical plant tile, with its own recipe list, UI keys
 * and controller stack. A 5 wide, 4 high, 7 deep layout is checked position by position through
 * getRequiredElement: the controller at the origin, a casing-or-gateway base layer, and an upper
 * shape from ThermalMachineGeometry. setCasingFormed sets each vacuum furnace casing in the box to
 * metadata 8 when formed and to 0 on invalidation or controller removal.
 */
package com.teltavel.htgt6.common.thermal;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

public final class MultiTileVacuumFurnace extends MultiTileChemicalPlant {
    public static final int WIDTH = 5;
    public static final int HEIGHT = 4;
    public static final int DEPTH = 7;

    /**
     * Codes produced by getRequiredElement and tested in the structure lambda.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.vacuum_furnace.name");
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return VacuumFurnaceRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getPanelId() {
        return "vacuum_furnace";
    }

    @Override
    protected String getTitleKey() {
        return "tile.vacuum_furnace.name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(VacuumFurnaceContent.controller, 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return "ui.htgt6.vacuum_furnace.nei_structure";
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_vacuum_furnace";
    }

    @Override
    protected String getRecipeTooltipKey() {
        return "ui.htgt6.vacuum_furnace.nei_recipes";
    }

    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6.vacuum_furnace." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return VacuumFurnaceContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        // Paired with resolveGatewayCasingBlock; 0 equals the unformed value written by
        // setCasingFormed(false).
        return 0;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        // Each position yields a named valid match or an invalid one. Base positions take a vacuum
        // furnace casing or any gateway, and a gateway is named "gateway." plus its
        // serializedName. Fluid input, item input and item output use second coordinate 4, while
        // fluid output uses DEPTH - 1 = 6.
        return MultiblockStructureDefinition.builder(-2, 2, 0, HEIGHT - 1, 0, DEPTH - 1, context -> {
            int required = getRequiredElement(context.u, context.y, context.v);
            IMultiblockGateway gateway = context.getGateway();
            if (required == ELEMENT_CONTROLLER) {
                return result(context.block == VacuumFurnaceContent.controller, "controller");
            }
            if (required == ELEMENT_FLEXIBLE_BASE) {
                return result(context.block == VacuumFurnaceContent.casing || gateway != null,
                        gateway == null ? "casing" : "gateway." + gateway.getGatewayType().serializedName);
            }
            if (required == ELEMENT_CASING) {
                return result(context.block == VacuumFurnaceContent.casing, "casing");
            }
            return result(context.isAir(), "air");
        })
                .gateway(GatewayType.FLUID_INPUT, 0, 4)
                .gateway(GatewayType.FLUID_OUTPUT, 0, DEPTH - 1)
                .gateway(GatewayType.ITEM_INPUT, 1, 4)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 4)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .build();
    }

    /**
     * Shifts u by 2 so x covers 0-4. For example, (0,0,0) is CONTROLLER, (-2,0,6) has x = 0 and is
     * FLEXIBLE_BASE, and (0,4,3) fails y < HEIGHT and is AIR. The controller must be tested before
     * the y == 0 base rule, which would also match it.
     */
    public static int getRequiredElement(int u, int y, int v) {
        int x = u + (WIDTH / 2);
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || v < 0 || v >= DEPTH) {
            return ELEMENT_AIR;
        }
        if (u == 0 && y == 0 && v == 0) {
            return ELEMENT_CONTROLLER;
        }
        if (y == 0) {
            return ELEMENT_FLEXIBLE_BASE;
        }
        // Above the base, ThermalMachineGeometry.occupied decides, with false as its first
        // argument; the dehydrator passes true.
        return ThermalMachineGeometry.occupied(false, x, y, v) ? ELEMENT_CASING : ELEMENT_AIR;
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String element) {
        return valid
                ? MultiblockStructureDefinition.Match.valid(element)
                : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    protected void onStructureFormed(boolean visualChanged, MultiblockStructureDefinition.Result processed) {
        // These hooks disregard their arguments and just resync the casing metadata.
        setCasingFormed(true);
    }

    @Override
    protected void onStructureInvalidated(boolean lostForm, MultiblockStructureDefinition.Result processed) {
        setCasingFormed(false);
    }

    /**
     * Invoked by BlockVacuumFurnaceController when the controller is removed, setting every casing
     * in the box back to 0.
     */
    public void restoreCasing() {
        setCasingFormed(false);
    }

    private void setCasingFormed(boolean formed) {
        // Acts only on the server, and only once a world is attached.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // Covers u -2..2, y 0..3 and v 0..6 through localToWorld. Positions failing func_72899_e,
        // or holding any block other than the vacuum furnace casing, are skipped.
        for (int y = 0; y < HEIGHT; y++) {
            for (int u = -2; u <= 2; u++) {
                for (int v = 0; v < DEPTH; v++) {
                    int[] world = localToWorld(u, y, v);
                    if (!field_145850_b.func_72899_e(world[0], world[1], world[2])
                            || field_145850_b.func_147439_a(world[0], world[1], world[2]) != VacuumFurnaceContent.casing) {
                        continue;
                    }
                    int expected = formed ? 8 : 0;
                    // The write, with flag 2, happens only when the stored value differs, so
                    // repeated calls leave matching casings alone.
                    if (field_145850_b.func_72805_g(world[0], world[1], world[2]) != expected) {
                        field_145850_b.func_72921_c(world[0], world[1], world[2], expected, 2);
                    }
                }
            }
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box reaches 7 back and 8 forward on both horizontal axes and from 1 below to 12
        // above the controller, so the 7 deep structure stays inside in any facing.
        return AxisAlignedBB.func_72330_a(field_145851_c - 7, field_145848_d - 1,
                field_145849_e - 7, field_145851_c + 8, field_145848_d + 12, field_145849_e + 8);
    }

    @Override
    public double func_145833_n() {
        return 65536.0D;
    }
}
