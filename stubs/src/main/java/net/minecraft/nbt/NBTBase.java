// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTBase {
    public Object func_74732_a() { return null; }
    public Object func_74737_b() { return null; }
    public static class NBTPrimitive {
    }
}
