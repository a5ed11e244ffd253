// Stand-in for AmunRa (de.velrenex.amunra.world): only what this project calls.
package de.velrenex.amunra.world;

/** AmunRa's own biome source for its worlds (the coremod swaps in the project's). */
public class AmunraWorldChunkManager extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace {
}
