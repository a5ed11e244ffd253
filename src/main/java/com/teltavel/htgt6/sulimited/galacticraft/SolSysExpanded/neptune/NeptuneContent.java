package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SpaceRock;

import net.minecraft.block.Block;

/** Neptune's own blocks: the icy floor far below the landing deck. */
public final class NeptuneContent {
    public static Block neptuneIce;

    private NeptuneContent() {}

    public static void register() {
        if (neptuneIce == null) neptuneIce = SpaceRock.register("neptune_ice", 4.0F, 20.0F);
    }
}
