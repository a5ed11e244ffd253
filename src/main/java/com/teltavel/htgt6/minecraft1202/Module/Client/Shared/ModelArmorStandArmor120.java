package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.model.ModelBiped;

/** The armour worn by an armor stand: a biped armour model of the given expansion on a 64 by 32 texture. */
public final class ModelArmorStandArmor120 extends ModelBiped {
    public ModelArmorStandArmor120(float expansion) {
        super(expansion, 0.0F, 64, 32);
    }
}
