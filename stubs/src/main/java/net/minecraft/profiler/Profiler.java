// Stand-in for Minecraft (net.minecraft.profiler): only what this project calls.
package net.minecraft.profiler;

public class Profiler {
}
