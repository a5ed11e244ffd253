// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core): only what this project calls.
package micdoodle8.mods.galacticraft.core;

public class GalacticraftCore {
    public static micdoodle8.mods.galacticraft.core.proxy.CommonProxyCore proxy = new micdoodle8.mods.galacticraft.core.proxy.CommonProxyCore();
    public static micdoodle8.mods.galacticraft.api.galaxies.Planet planetOverworld;
}
