// Stand-in for Minecraft (net.minecraft.entity.ai.attributes): only what this project calls.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    String func_111108_a();
    double func_111110_b();
}
