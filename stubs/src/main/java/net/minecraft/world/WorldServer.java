// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldServer extends net.minecraft.world.World {
    public Object func_73040_p() { return null; }












}
