package com.teltavel.htgt6.common.block.greg.technological.hulls;

import com.teltavel.htgt6.common.handler.ModTab;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A machine hull of one voltage tier: a plain metal block that only a wrench harvests. */
public class blockHullStatbase extends Block {

    public blockHullStatbase(String name) {
        super(Material.field_151573_f);
        func_149663_c(name);
        func_149658_d("htgt6:" + name);
        func_149711_c(5.0F);
        func_149752_b(10.0F);
        func_149672_a(field_149777_j);
        func_149647_a(ModTab.INSTANCE);
    }
}
