/*
 * Registers the catalogued stars and checks that UY Scuti is registered as the main star of its
 * own solar system, with star data and the Andromeda container present. A system registered under
 * a galaxy name the catalogue lacks is then moved to galaxy.Micro by routeUncataloguedSystems,
 * while the catalogued star's system stays in the Milky Way.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import org.junit.jupiter.api.Test;

class SpaceCatalogueTest {
    @Test
    void catalogueRegistersStarsAndRoutesUncataloguedSystemsToMicro() {
        CataloguedStarRegistry.registerStars();
        Star scuti = CataloguedStarRegistry.getStar("uy_scuti");
        assertNotNull(scuti);
        assertSame(scuti, GalaxyRegistry.getRegisteredSolarSystems().get("htgt6_catalogued_uy_scuti").getMainStar());
        assertNotNull(SpaceTechExpandedRegistry.getStarData("uy_scuti"));
        assertNotNull(SpaceTechExpandedRegistry.getContainer("galaxy.andromeda"));

        SolarSystem stray = new SolarSystem("stray_test_system", "nowhere").setMapPosition(new Vector3(1, 2, 0));
        GalaxyRegistry.registerSolarSystem(stray);
        SpaceTechSystemRouting.routeUncataloguedSystems();
        assertEquals("galaxy.Micro", stray.getUnlocalizedParentGalaxyName());
        assertEquals("galaxy.milkyWay", scuti.getParentSolarSystem().getUnlocalizedParentGalaxyName());
    }
}
