// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.client): only what this project calls.
package micdoodle8.mods.galacticraft.core.client;

public class SkyProviderOrbit extends net.minecraftforge.client.IRenderHandler {
    @Override public void render(float partialTicks, net.minecraft.client.multiplayer.WorldClient world, net.minecraft.client.Minecraft mc) { }
}
