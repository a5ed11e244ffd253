/*
 * A fence gate with its own name and texture. When NetherWoodMaterial116 matches the name, it
 * reports that class's material instead of the inherited one. It registers a single texture and
 * uses it for every side and metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.IIcon;

public final class BlockBackport120FenceGate extends BlockFenceGate {

    private final String texture;
    /**
     * Set in the constructor from the name, and read by func_149688_o to choose the material.
     */
    private boolean netherMaterial;

    @Override
    public Material func_149688_o() {
        return netherMaterial
                ? NetherWoodMaterial116.MATERIAL
                : super.func_149688_o();
    }

    public BlockBackport120FenceGate(String name, String texture) {
        this.texture = texture;
        netherMaterial = NetherWoodMaterial116.matches(name);
        func_149663_c("backport_1_20." + name);
        func_149711_c(2F);
        func_149752_b(Backport120Content.legacyResistance(3F));
        func_149672_a(Block.field_149766_f);
    }

    @Override
    public void func_149651_a(IIconRegister register) {
        // The texture comes from the separate texture argument, not the name, so several gates can
        // share one texture.
        field_149761_L = register.func_94245_a("htgt6:1_20_backport/" + texture);
    }

    @Override
    public IIcon func_149691_a(int side, int meta) {
        // Every side and every open or closed state returns the same registered icon.
        return field_149761_L;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }
}
