// Stand-in for AmunRa (de.velrenex.amunra.world): only what this project calls.
package de.velrenex.amunra.world;

/** A planet or moon of AmunRa's systems; some of them have clouds. */
public abstract class AmunraWorldProvider extends micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace {
    public abstract boolean hasClouds();
}
