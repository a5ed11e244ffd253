// Stand-in for Minecraft (net.minecraft.client.shader): only what this project calls.
package net.minecraft.client.shader;

public class Framebuffer {
}
