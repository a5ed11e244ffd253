// Stand-in for Minecraft (net.minecraft.client.particle): only what this project calls.
package net.minecraft.client.particle;

public class EffectRenderer {
}
