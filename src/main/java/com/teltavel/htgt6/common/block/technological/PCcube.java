/*
 * A block that needs a pickaxe of harvest level 3 and has hardness 20, with the texture
 * "HTGT6:PCcube" and block name "PCcube".
 */
package com.teltavel.htgt6.common.block.technological;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class PCcube extends Block{

    public PCcube(){
        super(Material.field_151573_f);
        this.setHarvestLevel("pickaxe",3);
        this.func_149658_d("HTGT6:PCcube");
        this.func_149663_c("PCcube");
        this.func_149711_c(20F);
    }

}
