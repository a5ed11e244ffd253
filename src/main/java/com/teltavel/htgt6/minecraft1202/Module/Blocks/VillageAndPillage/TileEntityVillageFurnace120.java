package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.tileentity.TileEntityFurnace;

/** The furnace tile of a blast furnace or smoker; it knows which one it belongs to. */
public final class TileEntityVillageFurnace120 extends TileEntityFurnace {
    public boolean isSmoker() {
        return field_145850_b != null && field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e)
                == com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent.smoker;
    }
}
