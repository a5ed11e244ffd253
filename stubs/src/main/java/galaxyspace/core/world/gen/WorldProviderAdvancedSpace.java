// Stand-in for galaxyspace (galaxyspace.core.world.gen): only what this project calls.
package galaxyspace.core.world.gen;

public class WorldProviderAdvancedSpace {
}
