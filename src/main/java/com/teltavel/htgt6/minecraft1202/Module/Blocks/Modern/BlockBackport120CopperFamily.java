/*
 * A copper-style block covering eight variants in one block. Bits 0 and 1 of the metadata give the
 * weathering stage (0 to 3) and bit 2 marks it waxed. Random ticks go to CopperWeathering117.tick
 * and right-clicks go to CopperWeathering117.use. Textures are chosen by stage alone, and the
 * transparent flag switches opacity, light opacity and render pass together.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CopperWeathering117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockBackport120CopperFamily extends Block {

    /**
     * Indexed by stage; stage 0 has no prefix, so the name is just the family name.
     */
    private static final String[] STAGES = {
        "", "exposed_", "weathered_", "oxidized_"
    };

    private final String family;
    private final boolean transparent;
    @SideOnly(Side.CLIENT)
    private IIcon[] icons;

    public BlockBackport120CopperFamily(String family, boolean transparent) {
        super(Material.field_151573_f);
        this.family = family;
        this.transparent = transparent;
        func_149663_c("backport_1_20." + family + "_family");
        func_149711_c(3F);
        func_149752_b(Backport120Content.legacyResistance(6F));
        func_149672_a(BuildingSounds116.COPPER);
        setHarvestLevel("pickaxe", 1);
        func_149647_a(CreativeTabs.field_78030_b);
        // This turns on random ticks, which reach func_149674_a and so CopperWeathering117.tick.
        func_149675_a(true);
        if (transparent) {
            func_149713_g(0);
        }
    }

    public String variantName(int metadata) {
        // Metadata 6 gives stage 2 and waxed, so the name is "waxed_weathered_" followed by the
        // family name.
        int meta = metadata & 7;
        int stage = meta & 3;
        return (meta >= 4 ? "waxed_" : "") + textureName(stage);
    }

    private String textureName(int stage) {
        // Only the family "copper" at stage 0 uses "copper_block"; for example, stage 1 of that
        // family gives "exposed_copper".
        return family.equals("copper") && stage == 0
                ? "copper_block"
                : STAGES[stage] + family;
    }

    @Override
    public int func_149692_a(int metadata) {
        // The drop keeps both the stage and the waxed bit; bit 3 is dropped.
        return metadata & 7;
    }

    @Override
    public boolean func_149662_c() {
        return !transparent;
    }

    @Override
    public int func_149701_w() {
        return transparent ? 1 : 0;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        // Only four icons are made, so a waxed variant shows the same texture as its unwaxed
        // stage.
        icons = new IIcon[4];
        for (int i = 0; i < 4; i++) {
            icons[i] = register.func_94245_a("htgt6:1_20_backport/" + textureName(i));
        }
        field_149761_L = icons[0];
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        return icons[metadata & 3];
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149666_a(Item item, CreativeTabs tab, List list) {
        // The eight entries are four stages, each unwaxed (0 to 3) and waxed (4 to 7).
        for (int i = 0; i < 8; i++) {
            list.add(new ItemStack(item, 1, i));
        }
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        CopperWeathering117.tick(world, x, y, z, random);
    }

    @Override
    public boolean func_149727_a(
            World world,
            int x,
            int y,
            int z,
            EntityPlayer player,
            int side,
            float hx,
            float hy,
            float hz) {
        return CopperWeathering117.use(world, x, y, z, player, side);
    }
}
