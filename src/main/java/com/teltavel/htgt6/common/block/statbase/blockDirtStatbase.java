/*
 * A block that needs a shovel of harvest level 1 and has hardness 20, with no behaviour of its
 * own.
 */
package com.teltavel.htgt6.common.block.statbase;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class blockDirtStatbase extends Block{

    public blockDirtStatbase(){
        super(Material.field_151571_B);
        this.setHarvestLevel("shovel",1);
        this.func_149711_c(20F);
    }

}
