// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.client): only what this project calls.
package micdoodle8.mods.galacticraft.core.client;

public class CloudRenderer {
}
