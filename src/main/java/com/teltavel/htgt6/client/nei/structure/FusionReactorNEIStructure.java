/*
 * Builds the fusion reactor preview from FusionReactorLayout. Each occupied layout cell becomes a
 * StructureBlock in a flat array addressed by FusionReactorLayout.index. The component list comes
 * from the layout's own counts rather than from scanning that array. Fluid input gateways are
 * shown and listed with port metadata 5 instead of the gateway's own metadata.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.fusion.FusionComponent;
import com.teltavel.htgt6.common.fusion.FusionReactorContent;
import com.teltavel.htgt6.common.fusion.FusionReactorLayout;
import com.teltavel.htgt6.common.mining.MiningUnitContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

public final class FusionReactorNEIStructure implements HTGT6MultiblockStructure {
    // 48 x 28 x 48 cells
    private final StructureBlock[] blocks = new StructureBlock[64512];
    private final List<Component> components;

    public FusionReactorNEIStructure() {
        FusionReactorLayout layout = FusionReactorLayout.INSTANCE;
        // Only occupied cells are written. Every other slot stays null and shows as empty.
        for (FusionReactorLayout.Cell cell : layout.occupied()) {
            FusionReactorLayout.Element element = cell.element;
            StructureBlock block;
            if (element.controller) {
                block = new StructureBlock(FusionReactorContent.controller, 2);
            } else if (element.gateway != null) {
                // Optional gateways carry a second pair: this element's component block with
                // metadata 0. Required gateways repeat the port block, with metadata 5 then 7 for
                // fluid input, or the gateway metadata twice for any other type.
                block = element.optional
                        ? new StructureBlock(MiningUnitContent.port, element.gateway.metadata,
                                FusionReactorContent.component(element.component), 0)
                        : new StructureBlock(MiningUnitContent.port,
                                element.gateway == GatewayType.FLUID_INPUT
                                        ? 5 : element.gateway.metadata,
                                MiningUnitContent.port,
                                element.gateway == GatewayType.FLUID_INPUT
                                        ? 7 : element.gateway.metadata);
            } else {
                // Plain elements use the block for their FusionComponent with metadata 0.
                block = new StructureBlock(FusionReactorContent.component(element.component), 0);
            }
            blocks[FusionReactorLayout.index(cell.x, cell.y, cell.z)] = block;
        }
        List<Component> bill = new ArrayList<Component>();
        // Every FusionComponent gets an entry in enum order, even when the layout count is zero.
        for (FusionComponent component : FusionComponent.values()) {
            bill.add(new Component(
                    new ItemStack(FusionReactorContent.component(component)),
                    layout.componentCount(component), component.translationKey()));
        }
        // Gateway types appear only when the layout counts at least one of them.
        for (GatewayType type : GatewayType.VALUES) {
            int count = layout.gatewayCount(type);
            if (count > 0) {
                // Fluid input is listed with metadata 5, and its label key gets "_4" before
                // ".name". Other types use their own metadata and the plain key.
                bill.add(new Component(new ItemStack(MiningUnitContent.port, 1,
                        type == GatewayType.FLUID_INPUT ? 5 : type.metadata), count,
                        "tile.mining_unit_port." + type.serializedName
                                + (type == GatewayType.FLUID_INPUT ? "_4" : "") + ".name"));
            }
        }
        components = Collections.unmodifiableList(bill);
    }

    @Override
    public String getName() {
        return "MultiTileFusionReactor";
    }

    @Override
    public ItemStack getController() {
        return new ItemStack(FusionReactorContent.controller);
    }

    @Override
    public int getWidth() {
        return 48;
    }

    @Override
    public int getHeight() {
        return 28;
    }

    @Override
    public int getDepth() {
        return 48;
    }

    @Override
    public int getControllerX() {
        return 23;
    }

    @Override
    public int getControllerY() {
        return 3;
    }

    @Override
    public int getControllerZ() {
        return 3;
    }

    @Override
    public StructureBlock getBlock(int x, int y, int z) {
        // Out-of-range coordinates return null, the same as an empty cell, before
        // FusionReactorLayout.index is reached.
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight() || z < 0 || z >= getDepth()) {
            return null;
        }
        // The array holds 48 × 28 × 48 = 64512 slots, one per in-range cell.
        return blocks[FusionReactorLayout.index(x, y, z)];
    }

    @Override
    public List<Component> getComponents() {
        return components;
    }
}
