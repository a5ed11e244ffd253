/*
 * A basalt-style stone block that stores its axis in metadata bits 4 and 8: 0 is vertical, 4 runs
 * along faces 4–5 and 8 along faces 2–3. Placement picks the axis from the clicked face,
 * rotateBlock swaps axes, and the icon lookup shows the top texture on the two faces the axis
 * passes through and the side texture on the rest. The constructor's name chooses both the block
 * name and the textures.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120PolishedBasalt extends Block
{
    private IIcon end;
    private final String texture;

    public BlockBackport120PolishedBasalt()
    {
        this("polished_basalt");
    }

    public BlockBackport120PolishedBasalt(String name)
    {
        super(Material.field_151576_e);
        texture = name;
        func_149663_c("backport_1_20." + name);
        func_149647_a(CreativeTabs.field_78030_b);
        func_149711_c(1.25F);
        func_149752_b(Backport120Content.legacyResistance(4.2F));
        func_149672_a(BuildingSounds116.BASALT);
        setHarvestLevel("pickaxe", 0);
    }

    @Override
    public int func_149660_a(World w, int x, int y, int z, int side, float hx, float hy, float hz,
                             int meta)
    {
        // Faces 0 and 1 give a vertical axis (0), faces 2–3 give 8 and faces 4–5 give 4. The
        // metadata passed in is ignored.
        return side < 2 ? 0 : side < 4 ? 8 : 4;
    }

    @Override
    public int func_149692_a(int metadata)
    {
        return 0;
    }

    @Override
    public int func_149645_b()
    {
        int id = Backport120Content.getJsonRenderId();
        // A negative id from Backport120Content falls back to render type 0.
        return id >= 0 ? id : 0;
    }

    public boolean rotateBlock(World w, int x, int y, int z, ForgeDirection axis)
    {
        // Turning about a vertical axis swaps 4 and 8 and leaves a vertical block as it is;
        // turning about X swaps 0 and 8, and about Z swaps 0 and 4. Example: metadata 4 turned
        // about Y becomes 8. When nothing changes, it returns false without writing.
        if (axis == null || axis == ForgeDirection.UNKNOWN)
        {
            return false;
        }

        int old = w.func_72805_g(x, y, z) & 12;
        int next;

        if (axis.offsetY != 0)
        {
            next = old == 4 ? 8 : old == 8 ? 4 : 0;
        }
        else if (axis.offsetX != 0)
        {
            next = old == 0 ? 8 : old == 8 ? 0 : 4;
        }
        else
        {
            next = old == 0 ? 4 : old == 4 ? 0 : 8;
        }

        return next != old && w.func_72921_c(x, y, z, next, 3);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register)
    {
        field_149761_L = register.func_94245_a("htgt6:1_20_backport/" + texture + "_side");
        end = register.func_94245_a("htgt6:1_20_backport/" + texture + "_top");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata)
    {
        // Example: metadata 8 shows the top texture on faces 2 and 3 and the side texture on the
        // other four.
        int axis = metadata & 12;
        return axis == 0 && (side == 0 || side == 1) || axis == 4 && (side == 4 || side == 5)
               || axis == 8 && (side == 2 || side == 3) ? end : field_149761_L;
    }
}
