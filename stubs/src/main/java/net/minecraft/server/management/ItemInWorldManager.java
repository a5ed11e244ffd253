// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

public class ItemInWorldManager {
    public Object func_73081_b() { return null; }
}
