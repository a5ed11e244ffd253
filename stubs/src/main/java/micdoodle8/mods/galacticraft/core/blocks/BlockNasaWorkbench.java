// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.core.blocks;

public class BlockNasaWorkbench {
}
