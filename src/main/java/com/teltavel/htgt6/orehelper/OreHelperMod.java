/*
 * Mod entry point for the ore helper: at pre-initialisation it sets up the network layer and then
 * the proxy, which is the client class on the client side and the plain proxy on a server.
 */
package com.teltavel.htgt6.orehelper;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = OreHelperMod.ID, name = "HiTech6 Ore Helper", version = "1.0.0",
        dependencies = "required-after:HTGT6;required-after:gregapi_post;after:gregtech;after:NotEnoughItems")
public final class OreHelperMod {
    /**
     * Also names the logger that records dimensions OreCatalog cannot inspect.
     */
    public static final String ID = "HiTech6_Ore_Helper";
    @SidedProxy(clientSide = "com.teltavel.htgt6.orehelper.client.OreHelperClient",
            serverSide = "com.teltavel.htgt6.orehelper.OreHelperProxy")
    public static OreHelperProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        OreHelperNetwork.init();
        proxy.init();
    }
}
