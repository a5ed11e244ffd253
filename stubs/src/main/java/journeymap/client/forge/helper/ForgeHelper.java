// Stand-in for JourneyMap (journeymap.client.forge.helper): only what this project calls.
package journeymap.client.forge.helper;

/** JourneyMap's helper: the client's world. */
public class ForgeHelper {
    public static IForgeHelper INSTANCE = () -> net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
}
