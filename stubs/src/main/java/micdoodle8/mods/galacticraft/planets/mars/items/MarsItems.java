// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.mars.items): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars.items;

public class MarsItems {
    public static net.minecraft.item.Item marsItemBasic;
}
