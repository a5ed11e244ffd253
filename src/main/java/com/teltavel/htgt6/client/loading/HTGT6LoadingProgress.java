/*
 * Advances the loading-screen progress bar as FML sends each loading stage to each mod. install
 * reads the private eventBus of every active FMLModContainer and registers one listener per mod,
 * which stores that mod's position in the list. When a stage event reaches a mod, its listener
 * sets the bar to a point inside that stage's slice, based on how many mods have been reached.
 */
package com.teltavel.htgt6.client.loading;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import cpw.mods.fml.common.FMLModContainer;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.event.FMLConstructionEvent;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class HTGT6LoadingProgress
{
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-LoadingProgress");
    private static final List<PerModListener> LISTENERS = new ArrayList<PerModListener>();
    private static boolean installed;

    /**
     * Each stage covers base to base + span: 0.08–0.26, 0.26–0.50, 0.50–0.70, 0.70–0.88, then
     * 0.88–0.99, so each stage ends where the next one begins.
     */
    private enum Stage
    {
        CONSTRUCT(0.08F, 0.18F), PRE_INIT(0.26F, 0.24F), INIT(0.50F, 0.20F),
        POST_INIT(0.70F, 0.18F), LOAD_COMPLETE(0.88F, 0.11F);
        final float base; final float span;
        Stage(float base, float span) { this.base = base; this.span = span; }
    }

    private static final class PerModListener
    {
        private final int index;
        private final int total;

        PerModListener(int index, int total)
        {
            this.index = index;
            this.total = total;
        }

        private void update(Stage stage)
        {
            // For INIT with four mods, the second mod (index 1) sets 0.50 + 0.20 × 2 / 4 = 0.60,
            // and the last mod reaches the end of the stage's slice.
            HTGT6LoadingScreen.setProgress(stage.base + stage.span * (index + 1.0F) / total);
        }

        @Subscribe
        public void construction(FMLConstructionEvent event) { update(Stage.CONSTRUCT); }

        @Subscribe
        public void preInit(FMLPreInitializationEvent event) { update(Stage.PRE_INIT); }

        @Subscribe
        public void init(FMLInitializationEvent event) { update(Stage.INIT); }

        @Subscribe
        public void postInit(FMLPostInitializationEvent event) { update(Stage.POST_INIT); }

        @Subscribe
        public void complete(FMLLoadCompleteEvent event) { update(Stage.LOAD_COMPLETE); }
    }

    private HTGT6LoadingProgress() {}

    public static synchronized void install()
    {
        // The flag is set before the try block, so a failed install is not attempted again.
        if (installed) return;
        installed = true;
        try
        {
            List<FMLModContainer> containers = new ArrayList<FMLModContainer>();
            for (ModContainer mod : Loader.instance().getActiveModList())
                if (mod instanceof FMLModContainer) containers.add((FMLModContainer)mod);
            // The bus is a private field, so it is read by reflection.
            Field field = FMLModContainer.class.getDeclaredField("eventBus");
            field.setAccessible(true);
            int total = Math.max(1, containers.size());
            for (int i = 0; i < containers.size(); i++)
            {
                PerModListener listener = new PerModListener(i, total);
                EventBus bus = (EventBus)field.get(containers.get(i));
                bus.register(listener);
                LISTENERS.add(listener);
            }
            // Starts the bar at the base of CONSTRUCT.
            HTGT6LoadingScreen.setProgress(0.08F);
            LOGGER.info("Tracking loading progress for {} FML mods", containers.size());
        }
        catch (Throwable error)
        {
            // Any failure, including a missing field, is only logged, and loading continues
            // without per-mod progress.
            LOGGER.error("Unable to install per-mod loading progress listeners", error);
        }
    }
}
