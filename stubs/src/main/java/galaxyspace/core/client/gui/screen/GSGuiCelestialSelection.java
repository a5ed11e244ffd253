// Stand-in for GalaxySpace (galaxyspace.core.client.gui.screen): only what this project calls.
package galaxyspace.core.client.gui.screen;

import java.util.List;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;

/** GalaxySpace's celestial map: the player's rocket tier and its own list of destinations. */
public class GSGuiCelestialSelection extends micdoodle8.mods.galacticraft.core.client.gui.screen.GuiCelestialSelection {
    public int currenttier;
    private int fuelRocketLevel;
    public List<CelestialBody> possibleBodiesGS;
    /** Map state: body info hidden, the tier system on and the tier the selected body needs, the star and galaxy lists open. */
    private boolean hideInfo, enableNewTierSystem, showStarList, showGalaxyList;
    private int tierneed;

    public GSGuiCelestialSelection(boolean mapMode, List<CelestialBody> possibleBodies, Integer[] tierData) {
        super(mapMode, possibleBodies);
        this.possibleBodiesGS = possibleBodies;
        if (tierData != null && tierData.length > 0 && tierData[0] != null) currenttier = tierData[0];
        if (tierData != null && tierData.length > 1 && tierData[1] != null) fuelRocketLevel = tierData[1];
    }
}
