/*
 * Swaps the GalaxySpace celestial selection screen for GuiGalaxyCatalogMap as it opens. The swap
 * carries over the body list, tier, rocket fuel level, map mode and space station map, reading the
 * last two private values by reflection. While the replacement is open, it cancels native body
 * rendering for bodies the replacement asks to suppress.
 */
package com.teltavel.htgt6.sulimited.client;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import galaxyspace.core.client.gui.screen.GSGuiCelestialSelection;

import java.lang.reflect.Field;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiOpenEvent;

public final class GalaxyMapStartHandler {
    @SubscribeEvent
    public void onGalaxyMapOpened(GuiOpenEvent event) {
        // This check comes first, so a GuiGalaxyCatalogMap being opened is left alone even if it
        // would also pass the check below.
        if (event.gui instanceof GuiGalaxyCatalogMap) {
            return;
        }
        if (event.gui instanceof GSGuiCelestialSelection) {
            GSGuiCelestialSelection map = (GSGuiCelestialSelection) event.gui;
            GuiGalaxyCatalogMap replacement = new GuiGalaxyCatalogMap(
                    readMapMode(map),
                    map.possibleBodiesGS == null
                            ? map.possibleBodies
                            : map.possibleBodiesGS,
                    new Integer[] {
                            Integer.valueOf(map.currenttier),
                            Integer.valueOf(readFuelRocketLevel(map))
                    });
            replacement.spaceStationMap = map.spaceStationMap;
            event.gui = replacement;
        }
    }

    /**
     * Highest priority makes the cancellation happen before other handlers. Handlers that do not
     * receive cancelled events, such as the rotation handler's lowest-priority one, then never
     * push a matrix for a suppressed body.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void beforeNativeMapBody(CelestialBodyRenderEvent.Pre event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Suppression applies only while the replacement screen is current; any other screen
        // leaves native rendering untouched.
        if (mc != null && mc.field_71462_r instanceof GuiGalaxyCatalogMap
                && ((GuiGalaxyCatalogMap) mc.field_71462_r)
                        .suppressNativeMapBody(event.celestialBody)) {
            event.setCanceled(true);
        }
    }

    private static boolean readMapMode(Object map) {
        Object value = readField(map, "mapMode");
        // A missing or non-Boolean field yields false.
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    private static int readFuelRocketLevel(Object map) {
        Object value = readField(map, "fuelRocketLevel");
        // A missing or non-Integer field yields 0.
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    private static Object readField(Object map, String name) {
        Class<?> type = map.getClass();
        // getDeclaredField sees only one class's own fields, so the search climbs from the runtime
        // class through its superclasses. A name found nowhere returns null, and so does an access
        // failure.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(map);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }
        return null;
    }
}
