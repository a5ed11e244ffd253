// Stand-in for JourneyMap (journeymap.client.forge.helper): only what this project calls.
package journeymap.client.forge.helper;

/** JourneyMap's access to the game: the world it maps. */
public interface IForgeHelper {
    net.minecraft.world.IBlockAccess getIBlockAccess();
}
