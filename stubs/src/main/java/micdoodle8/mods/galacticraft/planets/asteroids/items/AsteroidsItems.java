// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.asteroids.items): only what this project calls.
package micdoodle8.mods.galacticraft.planets.asteroids.items;

public class AsteroidsItems {
    public static net.minecraft.item.Item basicItem;
}
