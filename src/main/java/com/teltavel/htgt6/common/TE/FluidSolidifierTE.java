package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

/**
 * Fluid solidifier (foundry): casts fluids into items on the chemical plant logic. The selector
 * picks the mould; a 5 x 7 x 16 shell with the controller in the middle of the front bottom row.
 */
public class FluidSolidifierTE extends MultiTileChemicalPlant {

    public static final int MIN_U = -2, MAX_U = 2, HEIGHT = 7, DEPTH = 16;
    public static final int ELEMENT_AIR = 0, ELEMENT_CONTROLLER = 1, ELEMENT_FLEXIBLE_BASE = 2, ELEMENT_CASING = 3, ELEMENT_RIB = 4;
    public static final List<ChemicalPlantRecipe> RECIPES = new ArrayList<>();

    /** A casting of one fluid into one item with the mould chosen by the selector. */
    public static ChemicalPlantRecipe addRecipe(FluidStack fluid, ItemStack output, int selector, int ticks, long euPerTick, int tier) {
        if (fluid == null || output == null || output.func_77973_b() == null) return null;
        ChemicalPlantRecipe recipe = new ChemicalPlantRecipe("HTGT6 Solidifier", null, new ItemStack[] { output.func_77946_l() }, null,
                new FluidStack[] { fluid.copy() }, null, Math.max(1, ticks), Math.max(1L, euPerTick), Math.max(1, tier), selector);
        RECIPES.add(recipe);
        return recipe;
    }

    @Override public String func_145825_b() { return StatCollector.func_74838_a(getTitleKey()); }
    @Override protected List<ChemicalPlantRecipe> getMachineRecipes() { return RECIPES; }
    @Override protected String getPanelId() { return "fluid_solidifier"; }
    @Override protected String getTitleKey() { return "tile.BlockSolidifier.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(FluidSolidifierContent.controller, 1, 0); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.fluid_solidifier.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "fluid_solidifier"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.fluid_solidifier.nei_recipes"; }
    @Override protected String getUiKey(String suffix) { return "ui.htgt6.fluid_solidifier." + suffix; }
    @Override protected Block resolveGatewayCasingBlock() { return FluidSolidifierContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    /** The selector of the running casting, else the configured one (-1 for none). */
    public int getActiveSelectorForRender() {
        ChemicalPlantRecipe recipe = getPreparedRecipe();
        return recipe != null ? recipe.selectorTag : getConfiguredSelectorSetting();
    }

    public String getTierName() {
        String[] names = { "LV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "PUV1", "UX", "OLV", "OMV", "OHV", "OEV", "OIV", "MAX" };
        return machineTier >= 0 && machineTier < names.length ? names[machineTier] : "LV";
    }

    /** Bottom layer casing or gateways, vertical edges ribs, the other outer cells casing, hollow inside. */
    public static int getRequiredElement(int u, int y, int v) {
        if (u < MIN_U || u > MAX_U || y < 0 || y >= HEIGHT || v < 0 || v >= DEPTH) return ELEMENT_AIR;
        if (u == 0 && y == 0 && v == 0) return ELEMENT_CONTROLLER;
        if (y == 0) return ELEMENT_FLEXIBLE_BASE;
        boolean sideU = u == MIN_U || u == MAX_U, endV = v == 0 || v == DEPTH - 1;
        if (sideU && endV) return ELEMENT_RIB;
        return sideU || endV || y == HEIGHT - 1 ? ELEMENT_CASING : ELEMENT_AIR;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return shell(MIN_U, MAX_U, 0, HEIGHT - 1, DEPTH, FluidSolidifierContent.controller, FluidSolidifierContent.casing,
                FluidSolidifierContent.rib, "solidifier", FluidSolidifierTE::getRequiredElement);
    }

    interface Layout { int element(int u, int y, int v); }

    /** The shared shell definition of the solidifier and the compressor. */
    static MultiblockStructureDefinition shell(int minU, int maxU, int minY, int maxY, int depth, Block controller, Block casing, Block rib,
            String name, Layout layout) {
        return MultiblockStructureDefinition.builder(minU, maxU, minY, maxY, 0, depth - 1,
                        new MultiblockStructureDefinition.PositionMatcher() {
                            @Override
                            public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context) {
                                IMultiblockGateway gateway = context.getGateway();
                                switch (layout.element(context.u, context.y, context.v)) {
                                    case ELEMENT_CONTROLLER: return result(context.block == controller, "controller");
                                    case ELEMENT_FLEXIBLE_BASE:
                                        return result(context.block == casing || gateway != null,
                                                gateway == null ? name + "_casing" : "gateway." + gateway.getGatewayType().serializedName);
                                    case ELEMENT_CASING: return result(context.block == casing, name + "_casing");
                                    case ELEMENT_RIB: return result(context.block == rib, name + "_rib");
                                    default: return result(context.isAir(), "air");
                                }
                            }
                        })
                .gateway(GatewayType.FLUID_INPUT, 0, 10)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 10)
                .gateway(GatewayType.ITEM_INPUT, 0, 10)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 10)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .optionalGateway(GatewayType.ENERGY_OUTPUT)
                .build();
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }
}
