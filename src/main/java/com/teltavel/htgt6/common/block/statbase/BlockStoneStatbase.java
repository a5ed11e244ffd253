/*
 * A block of a fixed material that needs a pickaxe of harvest level 3 and has hardness 20.
 */
package com.teltavel.htgt6.common.block.statbase;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class BlockStoneStatbase extends Block{

    public BlockStoneStatbase(){
        super(Material.field_151576_e);
        this.setHarvestLevel("pickaxe",3);
        this.func_149711_c(20F);
    }

}
