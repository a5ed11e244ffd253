// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatBase {
}
