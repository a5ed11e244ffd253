// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.event.client): only what this project calls.
package micdoodle8.mods.galacticraft.api.event.client;

public class CelestialBodyRenderEvent {
    public static class Pre {
    }
    public static class Post {
    }
}
