/*
 * Cut copper slab, single or double, fixed to one weathering state given at construction. The low
 * two bits of that state pick the texture prefix, and random ticking is on only for states 0 to 2,
 * so state 3 and any state of 4 or more never weather. Ticks and right-clicks go first to
 * CopperWeathering117, which asks withCopperState for the same shape at another state, taken from
 * the CopperShapes117 families.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CopperWeathering117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CopperShapes117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockCopperSlab117 extends BlockBlackstoneSlab116 implements CopperWeathering117.Shape {
    /**
     * Weathering state this block stands for; the slab metadata is left to the parent slab logic.
     */
    private final int state;

    public BlockCopperSlab117(boolean full, String name, int state) {
        super(full, name, EtFVanillaGapContent120.cutCopper, Material.field_151573_f);
        // State 1, for example, gives the texture exposed_cut_copper.
        func_149658_d("htgt6:1_20_backport/" + (new String[] { "", "exposed_", "weathered_", "oxidized_" })[state & 3] + "cut_copper");
        this.state = state;
        func_149711_c(3.0F);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(BuildingSounds116.COPPER);
        func_149675_a((state & 3) < 3 && state < 4);
    }

    @Override public int copperState() { return state; }
    /**
     * Keeps the shape when changing state: a double slab maps to the family's double slab and a
     * single slab to its slab.
     */
    @Override public Block withCopperState(int next) { return field_150004_a ? CopperShapes117.FAMILIES[next].doubleSlab : CopperShapes117.FAMILIES[next].slab; }
    @Override public void func_149674_a(World world, int x, int y, int z, Random random) { CopperWeathering117.tick(world, x, y, z, random); }
    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // Weathering interaction gets the click first; only when it declines does normal slab
        // handling run.
        return CopperWeathering117.use(world, x, y, z, player, side) || super.func_149727_a(world, x, y, z, player, side, hitX, hitY, hitZ);
    }
    /**
     * Icons come from the cut copper block at this state, ignoring metadata, so slab and full
     * block look the same.
     */
    @SideOnly(Side.CLIENT) @Override public IIcon func_149691_a(int side, int metadata) { return EtFVanillaGapContent120.cutCopper.func_149691_a(side, state); }
}
