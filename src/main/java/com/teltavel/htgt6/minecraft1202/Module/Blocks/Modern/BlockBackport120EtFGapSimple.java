/*
 * Defines a configurable full block that keeps two texture names: side, which is also set as the
 * default texture, and end, which may be null. Icon registration resolves both names on the
 * client, and the icon lookup then picks between them by face index alone, ignoring metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;

/**
 * A plain full block named "backport_1_20.NAME" with a side texture and, when end is not null, a
 * separate texture on its top and bottom.
 */
public class BlockBackport120EtFGapSimple extends Block {
    private final String side;
    private final String end;
    @SideOnly(Side.CLIENT)
    private IIcon endIcon;

    public BlockBackport120EtFGapSimple(Material material, String name, String side, String end, float hardness,
                                        float resistance, Block.SoundType sound, String tool, int level) {
        super(material);
        this.side = side;
        this.end = end;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + side);
        func_149711_c(hardness);
        func_149752_b(resistance);
        func_149672_a(sound);
        if (tool != null) setHarvestLevel(tool, level);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a("htgt6:1_20_backport/" + side);
        // With end null, the end icon is the side icon itself, so every face shows one texture.
        endIcon = end == null ? field_149761_L : register.func_94245_a("htgt6:1_20_backport/" + end);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int face, int meta) {
        // Faces 0 and 1 get the end icon and faces 2 to 5 the side icon; endIcon is only assigned
        // in the register call above, so that call must run first.
        return face < 2 ? endIcon : field_149761_L;
    }
}
