package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.OfficialJigsawRegistry120;

/** The ancient city's jigsaw pools and templates, read from the bundled ancient_city data. */
public final class AncientCityJigsawPlan120 extends OfficialJigsawRegistry120 {
    public AncientCityJigsawPlan120() {
        super("ancient_city", 0);
    }
}
