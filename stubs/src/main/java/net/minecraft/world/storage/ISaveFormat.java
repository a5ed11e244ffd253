// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class ISaveFormat {
}
