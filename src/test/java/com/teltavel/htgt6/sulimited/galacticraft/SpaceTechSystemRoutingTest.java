/*
 * Registers a system under an unknown galaxy and routes twice, so the parking in galaxy.Micro must
 * hold across repeated runs. It then registers a galaxy map object for that galaxy and routes once
 * more, which must move the system back to the galaxy it named.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObject;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.vector.Vector3;
import org.junit.jupiter.api.Test;

/** A system parked in the fallback galaxy goes back to its own galaxy once that galaxy is catalogued. */
class SpaceTechSystemRoutingTest {
    @Test
    void aParkedSystemReturnsWhenItsGalaxyIsCatalogued() {
        SolarSystem lost = new SolarSystem("routing_rule_system", "routingRuleGalaxy").setMapPosition(new Vector3(3, 4, 0));
        GalaxyRegistry.registerSolarSystem(lost);
        SpaceTechSystemRouting.routeUncataloguedSystems();
        SpaceTechSystemRouting.routeUncataloguedSystems();
        assertEquals("galaxy.Micro", lost.getUnlocalizedParentGalaxyName());

        // The key galaxy.routingRuleGalaxy matches the name the system reports, which carries the
        // galaxy prefix added to the bare name it was built with.
        SpaceTechExpandedRegistry.register(new SpaceMapObject("routing_rule", "galaxy.routingRuleGalaxy", "test.routing_rule",
                SpaceMapObjectType.GALAXY, 0.1F, 0.1F, SpaceTechExpandedRegistry.NO_DESTINATION));
        SpaceTechSystemRouting.routeUncataloguedSystems();
        assertEquals("galaxy.routingRuleGalaxy", lost.getUnlocalizedParentGalaxyName());
    }
}
