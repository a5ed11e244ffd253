// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntityAITempt {
    public boolean func_75277_f() { return false; }
}
