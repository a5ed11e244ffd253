/*
 * Runs a chemical-plant machine as a 13-wide, 7-high, 11-deep multiblock with its controller at
 * layout cell (10, 1, 0). getElementAt classifies every layout cell, and getGatewayAt fixes the
 * five gateway cells. The structure matcher turns controller-relative coordinates back into layout
 * cells through getRequiredElement and checks the block found there. The inherited machine logic
 * is wrapped to track a running flag and a prepared-recipe flag; both are saved to NBT and synced
 * only when they change. Forming or invalidating the structure rewrites the metadata of its glass,
 * rib and casing blocks.
 */
package com.teltavel.htgt6.common.flotation;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;
import com.teltavel.htgt6.common.multiblock.model.TileModelCollision;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;

public final class MultiTileFlotationChamber extends MultiTileChemicalPlant {
    /**
     * Layout size in blocks. getElementAt treats any cell outside 0..WIDTH-1, 0..HEIGHT-1,
     * 0..DEPTH-1 as air.
     */
    public static final int WIDTH = 13;
    public static final int HEIGHT = 7;
    public static final int DEPTH = 11;
    /**
     * Controller position in layout cells. Adding these values turns controller-relative offsets
     * (u, y, v) into layout cells.
     */
    public static final int CONTROLLER_X = 10;
    public static final int CONTROLLER_Y = 1;
    public static final int CONTROLLER_Z = 0;

    /**
     * Element codes returned by getElementAt, switched on by the structure matcher and by
     * setGlassFormed.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_GLASS = 4;
    public static final int ELEMENT_RIB = 5;

    public boolean isFlotationRunning() {
        // Also requires a formed and enabled machine, so a flag left over from an earlier pass or
        // a load reads as idle.
        return structureFormed && enabled && flotationRunning;
    }

    public boolean hasFlotationCharge() {
        return flotationCharge;
    }

    @Override
    protected void processMachineLogic() {
        // Snapshots taken before the inherited logic runs, so that changes made during this pass
        // can be detected.
        int progressBefore = progress;
        boolean runningBefore = flotationRunning;
        boolean chargeBefore = flotationCharge;
        super.processMachineLogic();
        // The chamber counts as running only when progress actually moved during this pass; an
        // active machine that did not advance reports false.
        flotationRunning = isMachineActive() && progress != progressBefore;
        flotationCharge = hasPreparedRecipe();
        // Syncs only when either flag changes, not on every pass.
        if (runningBefore != flotationRunning || chargeBefore != flotationCharge) {
            markControllerDirtyAndSync();
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        // Saves the combined isFlotationRunning value, so a chamber that is unformed or disabled
        // is saved as not running.
        nbt.func_74757_a("FlotationRunning", isFlotationRunning());
        nbt.func_74757_a("FlotationCharge", flotationCharge);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // The running flag is restored only when field_145850_b is set and its field_72995_K is
        // true. Otherwise it starts false until processMachineLogic sets it. The charge flag is
        // always restored.
        flotationRunning = this.field_145850_b != null && this.field_145850_b.field_72995_K && nbt.func_74767_n("FlotationRunning");
        flotationCharge = nbt.func_74767_n("FlotationCharge");
    }

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.flotation_chamber.name");
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return FlotationChamberRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected String getPanelId() {
        return "flotation_chamber";
    }

    @Override
    protected String getTitleKey() {
        return "tile.flotation_chamber.name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(FlotationChamberContent.controller, 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return "ui.htgt6.flotation_chamber.nei_structure";
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_flotation_chamber";
    }

    @Override
    protected String getRecipeTooltipKey() {
        return "ui.htgt6.flotation_chamber.nei_recipes";
    }

    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6.flotation_chamber." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return FlotationChamberContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        // The bounds are controller-relative: u from -10 to 2, y from -1 to 5, and v from 0 to 10.
        // For example, WIDTH - CONTROLLER_X - 1 = 13 - 10 - 1 = 2.
        return MultiblockStructureDefinition.builder(-CONTROLLER_X, WIDTH - CONTROLLER_X - 1, -CONTROLLER_Y, HEIGHT - CONTROLLER_Y - 1, -CONTROLLER_Z, DEPTH - CONTROLLER_Z - 1, new MultiblockStructureDefinition.PositionMatcher() {
                    @Override
                    public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context) {
                        // context.u, y and v are controller-relative, so getRequiredElement shifts
                        // them into layout cells.
                        int element = getRequiredElement(context.u, context.y, context.v);
                        IMultiblockGateway gateway = context.getGateway();
                        switch (element) {
                            case ELEMENT_CONTROLLER:
                                return result(context.block == FlotationChamberContent.controller, "controller");
                            case ELEMENT_FLEXIBLE_BASE:
                                // The expected type is looked up by layout cell. A cell passes
                                // when it holds a gateway of that type, or, at the item output
                                // cell only, plain flotation casing; ITEM_OUTPUT is also the only
                                // gateway registered below with 0 as its first count. When a
                                // gateway is present, the match key names its type.
                                GatewayType expectedGateway = getGatewayAt(context.u + CONTROLLER_X, context.y + CONTROLLER_Y, context.v + CONTROLLER_Z);
                                return result(
                                    (gateway != null && gateway.getGatewayType() == expectedGateway)
                                        || (expectedGateway == GatewayType.ITEM_OUTPUT && context.block == FlotationChamberContent.casing),
                                    gateway == null ? "flotation_casing" : "gateway." + gateway.getGatewayType().serializedName
                                );
                            case ELEMENT_CASING:
                                return result(context.block == FlotationChamberContent.casing, "flotation_casing");
                            case ELEMENT_GLASS:
                                return result(context.block == FlotationChamberContent.glass, "flotation_glass");
                            case ELEMENT_RIB:
                                return result(context.block == FlotationChamberContent.rib, "reinforced_rib");
                            default:
                                // Air cells also accept collision blocks whose tile entity belongs
                                // to this controller, so the chamber's own collision blocks do not
                                // stop it from forming.
                                return result(context.isAir() || (
                                        context.block == ModelCollisionContent.block
                                            && context.tileEntity instanceof TileModelCollision
                                            && ((TileModelCollision) context.tileEntity).belongsTo(MultiTileFlotationChamber.this)
                                    ), "air");
                        }
                    }
                }).gateway(GatewayType.FLUID_INPUT, 1, 1)
                .gateway(GatewayType.FLUID_OUTPUT, 1, 1)
                .gateway(GatewayType.ITEM_INPUT, 1, 1)
                .gateway(GatewayType.ITEM_OUTPUT, 0, 1)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .build();
    }

    /**
     * For example, the controller offset (0, 0, 0) becomes cell (10, 1, 0) and returns
     * ELEMENT_CONTROLLER.
     */
    public static int getRequiredElement(int u, int y, int v) {
        int x = u + CONTROLLER_X;
        int wy = y + CONTROLLER_Y;
        int z = v + CONTROLLER_Z;
        return getElementAt(x, wy, z);
    }

    public static int getElementAt(int x, int y, int z) {
        // The checks run in a fixed order and the first hit wins: bounds, controller, gateway
        // cells, the y 0 floor, the vat, then the side platforms.
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH) return ELEMENT_AIR;
        if (x == CONTROLLER_X && y == CONTROLLER_Y && z == CONTROLLER_Z) return ELEMENT_CONTROLLER;
        if (getGatewayAt(x, y, z) != null) return ELEMENT_FLEXIBLE_BASE;
        if (y == 0) return ELEMENT_CASING;
        // The vat spans x 2–11 and z 2–8. Partitions are the four x walls, ends are the z 2 and z
        // 8 faces, and drives are the x columns between partitions.
        boolean vat = x >= 2 && x <= 11 && z >= 2 && z <= 8;
        boolean partition = x == 2 || x == 5 || x == 8 || x == 11;
        boolean end = z == 2 || z == 8;
        boolean drive = x == 3 || x == 6 || x == 9;
        if (vat) {
            if (y == 1) return ELEMENT_CASING;
            // Partitions are checked before glass, so where a partition meets an end face at y 2–4
            // the cell is a rib rather than glass. For example, (5, 3, 2) is a rib, (4, 3, 2) is
            // glass, (4, 4, 2) is a rib from the y 4 rule, and inner cells such as (4, 2, 5) fall
            // through to air.
            if (y <= 4 && partition && end) return ELEMENT_RIB;
            if (y <= 4 && partition) return ELEMENT_CASING;
            if (y <= 3 && end) return ELEMENT_GLASS;
            if (y == 4 && end) return ELEMENT_RIB;
            if (y == 5 && z == 5) return ELEMENT_RIB;
            if (y == 6 && drive && z == 5) return ELEMENT_CASING;
        }
        // The left platform covers x 0–1, z 5–7, y 1–2, and the right ledge covers x 12, z 4–7, y
        // 1. The gateway cells (0, 1, 5) and (12, 1, 6) inside them have already been claimed
        // above.
        if (x <= 1 && z >= 5 && z <= 7 && y <= 2) return ELEMENT_CASING;
        if (x == 12 && z >= 4 && z <= 7 && y == 1) return ELEMENT_CASING;
        return ELEMENT_AIR;
    }

    public static GatewayType getGatewayAt(int x, int y, int z) {
        // Every gateway sits on the controller row. With the controller at (10, 1, 0), the cells
        // are item input (0, 1, 5), fluid input (1, 1, 0), energy input (0, 1, 1), fluid output
        // (12, 1, 6) and item output (12, 1, 8).
        if (y != CONTROLLER_Y) return null;
        if (x == CONTROLLER_X - 10 && z == CONTROLLER_Z + 5) return GatewayType.ITEM_INPUT;
        if (x == CONTROLLER_X - 9 && z == CONTROLLER_Z + 0) return GatewayType.FLUID_INPUT;
        if (x == CONTROLLER_X - 10 && z == CONTROLLER_Z + 1) return GatewayType.ENERGY_INPUT;
        if (x == CONTROLLER_X + 2 && z == CONTROLLER_Z + 6) return GatewayType.FLUID_OUTPUT;
        if (x == CONTROLLER_X + 2 && z == CONTROLLER_Z + 8) return GatewayType.ITEM_OUTPUT;
        return null;
    }

    /**
     * Takes controller-relative coordinates, the same as getRequiredElement.
     */
    public static boolean isRib(int u, int y, int v) {
        return getRequiredElement(u, y, v) == ELEMENT_RIB;
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        // Invalid matches carry no key.
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    protected void onStructureFormed(boolean newlyFormed, MultiblockStructureDefinition.Result result) {
        // Runs on every successful check, not only when the structure is newly formed;
        // setGlassFormed writes only cells whose metadata differs.
        setGlassFormed(true);
    }

    @Override
    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
        setGlassFormed(false);
    }

    /**
     * Sets the structure blocks back to metadata 0 and passes false to
     * ModelCollisionContent.update, without itself touching structureFormed.
     */
    public void restoreReinforcedGlass() {
        setGlassFormed(false);
    }

    private void setGlassFormed(boolean formed) {
        // Returns with no changes when field_145850_b is null or its field_72995_K is set.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        ModelCollisionContent.update(this, formed);
        // Walks every layout cell in controller-relative coordinates. Air and controller cells map
        // to no expected block and are skipped.
        for (int y = -CONTROLLER_Y; y < HEIGHT - CONTROLLER_Y; y++)
            for (int u = -CONTROLLER_X; u < WIDTH - CONTROLLER_X; u++)
                for (int v = -CONTROLLER_Z; v < DEPTH - CONTROLLER_Z; v++) {
                    int element = getRequiredElement(u, y, v);
                    Block expected = element == ELEMENT_GLASS ? FlotationChamberContent.glass
                        : element == ELEMENT_RIB ? FlotationChamberContent.rib
                            : element == ELEMENT_CASING || element == ELEMENT_FLEXIBLE_BASE ? FlotationChamberContent.casing : null;
                    if (expected == null) continue;
                    int[] p = localToWorld(u, y, v);
                    // When forming, positions for which func_72899_e returns false are left alone;
                    // resetting to 0 has no such check.
                    if (formed && !this.field_145850_b.func_72899_e(p[0], p[1], p[2])) continue;
                    // Formed glass gets metadata 2, formed casing, rib and gateway-base cells get
                    // 8, and everything goes back to 0 when unformed. A cell is rewritten only
                    // when it holds the expected block with a different metadata value.
                    int target = formed ? (element == ELEMENT_GLASS ? 2 : 8) : 0;
                    if (this.field_145850_b.func_147439_a(p[0], p[1], p[2]) == expected && this.field_145850_b.func_72805_g(p[0], p[1], p[2]) != target)
                        this.field_145850_b.func_72921_c(p[0], p[1], p[2], target, 2);
                }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box is fixed relative to the controller tile: 14 back and 15 forward on the first
        // and third axes, one below and HEIGHT + 1 above. It does not depend on localToWorld.
        return AxisAlignedBB.func_72330_a(
            this.field_145851_c - 14,
            this.field_145848_d - 1,
            this.field_145849_e - 14,
            this.field_145851_c + 1 + 14,
            this.field_145848_d + HEIGHT + 1,
            this.field_145849_e + 3 + 12
        );
    }

    @Override
    public double func_145833_n() {
        return 65536.0D;
    }

    /**
     * Set in processMachineLogic from progress movement, and read through isFlotationRunning
     * together with the formed and enabled checks.
     */
    private boolean flotationRunning;
    /**
     * Mirrors hasPreparedRecipe after each pass of processMachineLogic and is saved exactly as
     * held.
     */
    private boolean flotationCharge;
}
