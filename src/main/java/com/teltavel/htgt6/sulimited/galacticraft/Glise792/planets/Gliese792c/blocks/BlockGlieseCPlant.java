package com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A sea plant of Gliese 792 c: it grows under water, so neighbours see the water around it (GlieseWaterloggedAccess). */
public class BlockGlieseCPlant extends Block {
    /** Crossed squares until the client installs GlieseAquaticRenderer. */
    public static int renderType = 1;

    public BlockGlieseCPlant() {
        super(Material.field_151585_k);
        func_149663_c("sulimited.gliesec_plant");
        func_149658_d("htgt6:sulimited/gliesec_plant");
        func_149711_c(0.0F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return renderType; }
}
