// Stand-in for Minecraft (net.minecraft.world.gen.structure): only what this project calls.
package net.minecraft.world.gen.structure;

public class StructureComponent {
    public Object func_74874_b() { return null; }
}
