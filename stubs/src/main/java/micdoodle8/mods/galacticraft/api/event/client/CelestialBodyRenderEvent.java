// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.event.client): only what this project calls.
package micdoodle8.mods.galacticraft.api.event.client;

/** Posted on the Forge bus around each body the celestial map draws; cancelling Pre skips the body. */
public class CelestialBodyRenderEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final micdoodle8.mods.galacticraft.api.galaxies.CelestialBody celestialBody;
    public CelestialBodyRenderEvent(micdoodle8.mods.galacticraft.api.galaxies.CelestialBody celestialBody) { this.celestialBody = celestialBody; }
    public static class Pre extends CelestialBodyRenderEvent {
        public final net.minecraft.util.ResourceLocation celestialBodyTexture;
        public final int textureSize;
        public Pre(micdoodle8.mods.galacticraft.api.galaxies.CelestialBody celestialBody, net.minecraft.util.ResourceLocation celestialBodyTexture, int textureSize) { super(celestialBody); this.celestialBodyTexture = celestialBodyTexture; this.textureSize = textureSize; }
    }
    public static class Post extends CelestialBodyRenderEvent {
        public Post(micdoodle8.mods.galacticraft.api.galaxies.CelestialBody celestialBody) { super(celestialBody); }
    }
}
