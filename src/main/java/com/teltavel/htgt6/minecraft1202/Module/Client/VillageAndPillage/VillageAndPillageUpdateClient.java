package com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraftforge.common.MinecraftForge;

/** Client setup of Village & Pillage, called by reflection from VillageAndPillageUpdate. */
@SideOnly(Side.CLIENT)
public final class VillageAndPillageUpdateClient {
    private VillageAndPillageUpdateClient() {}

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new RaidHud150());
    }
}
