/*
 * Cut copper stairs fixed to one weathering state, built on the shared stairs class with cut
 * copper as the base block. Random ticks, enabled only for states 0 to 2, and right-clicks go to
 * CopperWeathering117 first, which asks withCopperState for the stairs block of another state in
 * the CopperShapes117 families. Textures come from the cut copper block at the same state.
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
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockCopperStairs117 extends BlockBlackstoneStairs116 implements CopperWeathering117.Shape {
    /**
     * Weathering state for this block; the stairs metadata stays free for orientation.
     */
    private final int state;

    public BlockCopperStairs117(String name, int state) {
        super(EtFVanillaGapContent120.cutCopper, name);
        this.state = state;
        func_149711_c(3.0F);
        setHarvestLevel("pickaxe", 1);
        func_149672_a(BuildingSounds116.COPPER);
        // True only for states 0, 1 and 2; state 3 and any state of 4 or more are never randomly
        // ticked.
        func_149675_a((state & 3) < 3 && state < 4);
    }

    @Override public int copperState() { return state; }
    @Override public Block withCopperState(int next) { return CopperShapes117.FAMILIES[next].stairs; }
    @Override public void func_149674_a(World world, int x, int y, int z, Random random) { CopperWeathering117.tick(world, x, y, z, random); }
    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // Weathering interaction is tried before normal stairs handling and takes the click when
        // it applies.
        return CopperWeathering117.use(world, x, y, z, player, side) || super.func_149727_a(world, x, y, z, player, side, hitX, hitY, hitZ);
    }
    /**
     * Icon follows the state rather than the metadata, so every orientation uses the same texture.
     */
    @SideOnly(Side.CLIENT) @Override public IIcon func_149691_a(int side, int metadata) { return EtFVanillaGapContent120.cutCopper.func_149691_a(side, state); }
}
