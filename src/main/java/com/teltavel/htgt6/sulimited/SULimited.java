/*
 * Forge mod entry point for SU-Limited. It loads after HTGT6 and, where they are present, after
 * GalacticraftCore, GalaxySpace and GalacticraftAmunRa. Each FML lifecycle handler passes its
 * event straight to proxy. FML fills proxy with the client or server proxy class for the running
 * side.
 */
package com.teltavel.htgt6.sulimited;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

/** SU-Limited: the space expansion. All work is done by the side's proxy, phase by phase. */
@Mod(modid = SULimited.MOD_ID, name = "SU-Limited", version = "1.0.0",
        dependencies = "required-after:HTGT6;after:GalacticraftCore;after:GalaxySpace;after:GalacticraftAmunRa")
public final class SULimited {
    public static final String MOD_ID = "HiTech6_SU_Limited";

    @Mod.Instance(MOD_ID)
    public static SULimited instance;

    /**
     * FML assigns the named class for the side to this field, so both classes must be
     * SULimitedProxy or a subtype of it.
     */
    @SidedProxy(clientSide = "com.teltavel.htgt6.sulimited.SULimitedClientProxy",
            serverSide = "com.teltavel.htgt6.sulimited.SULimitedProxy")
    public static SULimitedProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) {
        proxy.loadComplete(event);
    }
}
