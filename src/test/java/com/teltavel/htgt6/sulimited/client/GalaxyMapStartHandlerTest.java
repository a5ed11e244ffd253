/*
 * Registers GalaxyMapStartHandler on the Forge bus, opens a GalaxySpace celestial selection
 * through Minecraft's display call and reports which screen ended up shown. The string joins the
 * shown class, its tier, whether Charon is still a possible body and whether the space station map
 * is the same instance. Together these show that the replacement screen carries over the
 * original's data.
 */
package com.teltavel.htgt6.sulimited.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import galaxyspace.core.client.gui.screen.GSGuiCelestialSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** With SU-Limited started, GalaxySpace's celestial selection screen opens as the catalogue map and keeps the rocket tier. */
class GalaxyMapStartHandlerTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            MinecraftForge.EVENT_BUS.register(new GalaxyMapStartHandler());
            List<CelestialBody> bodies = new ArrayList<>();
            bodies.add(SolSysExpanded.charon);
            // The tier array starts with 8, the value the shown screen must report as its current
            // tier.
            GSGuiCelestialSelection selection = new GSGuiCelestialSelection(false, bodies, new Integer[] {8, 2});
            selection.spaceStationMap.put(7, new java.util.HashMap<>());
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(selection);
            GSGuiCelestialSelection shown = (GSGuiCelestialSelection) mc.field_71462_r;
            // The screen field is cleared directly, without another display call, so no further
            // open event reaches the handler.
            mc.field_71462_r = null;
            return shown.getClass().getSimpleName() + " " + shown.currenttier + " " + shown.possibleBodiesGS.contains(SolSysExpanded.charon)
                    + " " + (shown.spaceStationMap == selection.spaceStationMap);
        }
    }

    @Test
    void celestialSelectionOpensAsTheCatalogueMap() throws Exception {
        assertEquals("GuiGalaxyCatalogMap 8 true true", Launched.call(Probe.class));
    }
}
