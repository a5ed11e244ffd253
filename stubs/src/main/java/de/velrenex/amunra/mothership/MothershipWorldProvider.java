// Stand-in for AmunRa (de.velrenex.amunra.mothership): only what this project calls.
package de.velrenex.amunra.mothership;

/** The dimension a mothership flies in. */
public abstract class MothershipWorldProvider extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
}
