// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EntityDamageSourceIndirect {
}
