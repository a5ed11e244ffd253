/*
 * A pillar block for logs and wood. The constructor picks the material from the id and stores the
 * texture base. Client icon registration loads the base texture as the side icon and base plus
 * "_top" as the end icon. The pillar parent asks for the side or end icon by orientation; with
 * allBark the ends also get the side icon, though the top texture is still loaded.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

/** Log or wood pillar; with allBark the side texture is used on the ends as well. */
public final class BlockBackport120Wood extends BlockRotatedPillar {
    private final String texture;
    private final boolean allBark;
    @SideOnly(Side.CLIENT)
    private IIcon sideIcon;
    @SideOnly(Side.CLIENT)
    private IIcon topIcon;

    public BlockBackport120Wood(String id, String texture, boolean allBark) {
        super(NetherWoodMaterial116.forName(id));
        this.texture = texture;
        this.allBark = allBark;
        func_149663_c("backport_1_20." + id);
        func_149711_c(2.0f);
        func_149752_b(Backport120Content.legacyResistance(2.0f));
        func_149672_a(field_149766_f);
        setHarvestLevel("axe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    /**
     * Drops carry damage 0, so the item does not keep the placed orientation.
     */
    @Override
    public int func_149692_a(int metadata) {
        return 0;
    }

    @Override
    public boolean isWood(IBlockAccess world, int x, int y, int z) {
        // Both Forge hooks report true everywhere, so leaves near this block count as held up by a
        // log.
        return true;
    }

    @Override
    public boolean canSustainLeaves(IBlockAccess world, int x, int y, int z) {
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        sideIcon = register.func_94245_a("htgt6:1_20_backport/" + texture);
        topIcon = register.func_94245_a("htgt6:1_20_backport/" + texture + "_top");
        // Callers that read the default icon directly get the side texture.
        field_149761_L = sideIcon;
    }

    @SideOnly(Side.CLIENT)
    @Override
    protected IIcon func_150163_b(int metadata) {
        return sideIcon;
    }

    @SideOnly(Side.CLIENT)
    @Override
    protected IIcon func_150161_d(int metadata) {
        return allBark ? sideIcon : topIcon;
    }
}
