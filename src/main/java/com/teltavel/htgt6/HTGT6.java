package com.teltavel.htgt6;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

/** The main mod: materials, items, machines, recipes, the GUI handler, the network channel and the server commands. */
@Mod(modid = HTGT6.MOD_ID, name = "HTGT6", version = "1.0")
public class HTGT6 {
    public static final String MOD_ID = "HTGT6";

    @Mod.Instance(MOD_ID)
    public static HTGT6 instance;

    @SidedProxy(clientSide = "com.teltavel.htgt6.client.ClientProxy", serverSide = "com.teltavel.htgt6.CommonProxy")
    public static CommonProxy proxy;

    public static SimpleNetworkWrapper network;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        network = NetworkRegistry.INSTANCE.newSimpleChannel(MOD_ID);
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

}
