/*
 * Builds a fence block from the given wood and public name, sets its hardness, resistance, sound
 * and tab, and overrides the rule for which neighbours it joins.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.IBlockAccess;

public final class BlockBountifulFence extends BlockFence {
    public BlockBountifulFence(String wood, String publicName) {
        super("minecraft:planks_"+wood, Material.field_151575_d);
        this.func_149663_c(publicName+"_fence");
        this.func_149711_c(2.0F);
        this.func_149752_b(5.0F);
        this.func_149672_a(field_149766_f);
        this.func_149647_a(CreativeTabs.field_78031_c);
    }
    /**
     * Fences join only if made of the same material this fence is built with, and fence gates
     * always join. Any other block joins only when both checks pass and its material is not
     * field_151572_C.
     */
    public boolean func_149826_e(IBlockAccess w, int X, int Y, int Z){
        Block B = w.func_147439_a(X, Y, Z);
        if (B instanceof BlockFence) return B.func_149688_o() == Material.field_151575_d;
        else{
            if (B instanceof BlockFenceGate) return true;
            else return (B.func_149688_o().func_76218_k() && B.func_149686_d() && B.func_149688_o() != Material.field_151572_C);
        }
    }
}
