/*
 * Provides one block per fusion component kind. The shielding glass kind is built from glass
 * material, lets light through, is not an opaque cube and renders in the second (translucent)
 * pass. Every other kind is a fully opaque metal block. On the client, a side is skipped whenever
 * FusionModelVisibility reports this block's own position as hidden.
 */
package com.teltavel.htgt6.common.fusion;

import com.teltavel.htgt6.client.render.FusionModelVisibility;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockFusionComponent extends Block {
    public final FusionComponent component;

    public BlockFusionComponent(FusionComponent component) {
        super(component == FusionComponent.SHIELDING_GLASS ? Material.field_151592_s : Material.field_151573_f);
        this.component = component;
        func_149663_c(component.registryName());
        func_149658_d("htgt6:fusion_reactor/" + component.id);
        func_149711_c(12.0f);
        func_149752_b(60.0f);
        func_149672_a(field_149777_j);
        // Shielding glass gets light opacity 0 so light passes through it; the other kinds block
        // light completely at 255.
        func_149713_g(component == FusionComponent.SHIELDING_GLASS ? 0 : 255);
        func_149647_a(CreativeTabs.field_78028_d);
    }

    @Override
    public boolean func_149662_c() {
        return component != FusionComponent.SHIELDING_GLASS;
    }

    @Override
    public int func_149692_a(int metadata) {
        // Every metadata drops as damage value 0.
        return 0;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_149646_a(IBlockAccess world, int x, int y, int z, int side) {
        // The coordinates passed in are offset one step along the face, so subtracting the face
        // offset gets back to this block's own cell before the visibility check.
        ForgeDirection face = ForgeDirection.getOrientation(side);
        if (FusionModelVisibility.hidden(world, x - face.offsetX, y - face.offsetY,
                z - face.offsetZ, this)) return false;
        return super.func_149646_a(world, x, y, z, side);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        // Pass 1 is the translucent render pass; only the shielding glass uses it, matching its
        // non-opaque answer above.
        return component == FusionComponent.SHIELDING_GLASS ? 1 : 0;
    }
}
