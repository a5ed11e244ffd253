package com.teltavel.htgt6.common.chemical;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;

import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * Chemical plant machine in a closed box shell of casing with ribs on the vertical edges. Its name
 * id gives the tile, UI and NEI keys; the key prefix names its casing and rib in the match keys.
 */
public abstract class MultiTileShellMachine extends MultiTileChemicalPlant {

    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_RIB = 4;

    private final String id, keyPrefix;
    private final int minU, maxU, minY, maxY, depth;

    protected MultiTileShellMachine(String id, String keyPrefix, int minU, int maxU, int minY, int maxY, int depth) {
        this.id = id;
        this.keyPrefix = keyPrefix;
        this.minU = minU;
        this.maxU = maxU;
        this.minY = minY;
        this.maxY = maxY;
        this.depth = depth;
    }

    /** The block of the controller, casing or rib element. */
    protected abstract Block shellBlock(int element);

    /** Whether an inner cell holds a block this machine placed there itself, which counts as air. */
    protected boolean ownsInnerCell(MultiblockStructureDefinition.Context context) {
        return false;
    }

    /** How many item input gateways the shell needs. */
    protected int minItemInputs() {
        return 1;
    }

    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a(getTitleKey());
    }

    @Override
    protected String getPanelId() {
        return id;
    }

    @Override
    protected String getTitleKey() {
        return "tile." + id + ".name";
    }

    @Override
    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(shellBlock(ELEMENT_CONTROLLER), 1, 0);
    }

    @Override
    protected String getStructureTooltipKey() {
        return getUiKey("nei_structure");
    }

    @Override
    protected String getRecipeOverlayId() {
        return "htgt6_" + id;
    }

    @Override
    protected String getRecipeTooltipKey() {
        return getUiKey("nei_recipes");
    }

    @Override
    protected String getUiKey(String suffix) {
        return "ui.htgt6." + id + "." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return shellBlock(ELEMENT_CASING);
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
    public static int shellElement(int u, int y, int v, int minU, int maxU, int minY, int maxY, int depth) {
        if (u < minU || u > maxU || y < minY || y > maxY || v < 0 || v >= depth) return ELEMENT_AIR;
        if (u == 0 && y == 0 && v == 0) return ELEMENT_CONTROLLER;
        if (y == minY) return ELEMENT_FLEXIBLE_BASE;
        boolean sideU = u == minU || u == maxU, endV = v == 0 || v == depth - 1;
        if (sideU && endV) return ELEMENT_RIB;
        return sideU || endV || y == maxY ? ELEMENT_CASING : ELEMENT_AIR;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return shell(minU, maxU, minY, maxY, depth, shellBlock(ELEMENT_CONTROLLER), shellBlock(ELEMENT_CASING), shellBlock(ELEMENT_RIB),
                keyPrefix, minItemInputs(), this::ownsInnerCell);
    }

    /**
     * The shell's structure: shellElement's cells matched against the three blocks, at least
     * minItemInputs item input gateways, and inner cells that must be air unless ownsInner takes them.
     */
    public static MultiblockStructureDefinition shell(int minU, int maxU, int minY, int maxY, int depth, Block controller, Block casing,
            Block rib, String keyPrefix, int minItemInputs, Predicate<MultiblockStructureDefinition.Context> ownsInner) {
        return MultiblockStructureDefinition.builder(minU, maxU, minY, maxY, 0, depth - 1, context -> {
                    IMultiblockGateway gateway = context.getGateway();
                    switch (shellElement(context.u, context.y, context.v, minU, maxU, minY, maxY, depth)) {
                        case ELEMENT_CONTROLLER:
                            return result(context.block == controller, "controller");
                        case ELEMENT_FLEXIBLE_BASE:
                            return result(context.block == casing || gateway != null,
                                    gateway == null ? keyPrefix + "_casing" : "gateway." + gateway.getGatewayType().serializedName);
                        case ELEMENT_CASING:
                            return result(context.block == casing, keyPrefix + "_casing");
                        case ELEMENT_RIB:
                            return result(context.block == rib, keyPrefix + "_rib");
                        default:
                            return result(context.isAir() || ownsInner.test(context), "air");
                    }
                })
                .gateway(GatewayType.FLUID_INPUT, 0, 10)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 10)
                .gateway(GatewayType.ITEM_INPUT, minItemInputs, 10)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 10)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .optionalGateway(GatewayType.ENERGY_OUTPUT)
                .build();
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }
}
