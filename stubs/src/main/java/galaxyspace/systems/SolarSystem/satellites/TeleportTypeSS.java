// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.satellites): only what this project calls.
package galaxyspace.systems.SolarSystem.satellites;

public class TeleportTypeSS {
}
