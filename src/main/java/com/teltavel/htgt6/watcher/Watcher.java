/*
 * Forge mod entry point that records each FML loading phase in the shared WatcherState, then
 * passes the same phase to WatcherRuntime so a startup scan can be queued, and logs it. FML calls
 * the five handlers in load order, so the phase moves from CONSTRUCTION to LOAD_COMPLETE. preInit
 * also starts the side-specific proxy after its checkpoint.
 */
package com.teltavel.htgt6.watcher;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLConstructionEvent;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = Watcher.MOD_ID,
        name = "Watcher",
        version = "0.3.0",
        dependencies = "required-after:HTGT6")
public final class Watcher {

    public static final String MOD_ID = "htgt6_watcher";

    /**
     * Shared with WatcherRuntime, which reports findings into it and reads the phase and display
     * flag to decide whether to scan.
     */
    public static final WatcherState STATE = new WatcherState();

    private static final Logger LOG = LogManager.getLogger("HTGT6-Watcher");

    /**
     * FML fills this with an instance of the client or server class named here before preInit,
     * which then calls initialize on it.
     */
    @SidedProxy(
            clientSide = "com.teltavel.htgt6.watcher.client.WatcherClient",
            serverSide = "com.teltavel.htgt6.watcher.WatcherProxy")
    public static WatcherProxy proxy;

    /**
     * STATE is updated before the runtime is told, so by the time the LOAD_COMPLETE scan is
     * queued, tick already sees LOAD_COMPLETE.
     */
    private void checkpoint(WatcherState.Phase phase) {
        STATE.checkpoint(phase);
        WatcherRuntime.checkpoint(phase);
        LOG.info("Watcher checkpoint: {}", phase);
    }

    @Mod.EventHandler
    public void construction(FMLConstructionEvent event) {
        checkpoint(WatcherState.Phase.CONSTRUCTION);
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        checkpoint(WatcherState.Phase.PRE_INIT);
        proxy.initialize();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        checkpoint(WatcherState.Phase.INIT);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        checkpoint(WatcherState.Phase.POST_INIT);
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) {
        checkpoint(WatcherState.Phase.LOAD_COMPLETE);
    }
}
