// Stand-in for Minecraft (net.minecraft.world.biome): only what this project calls.
package net.minecraft.world.biome;

public class BiomeDecorator {
    public int field_76832_z, field_76802_A, field_76803_B;
    /** Decorates the chunk at block position (a3, a4); vanilla's features are not rebuilt, so the Forge events come around the ores. */
    public void func_150512_a(net.minecraft.world.World a0, java.util.Random a1, BiomeGenBase a2, int a3, int a4) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.terraingen.DecorateBiomeEvent.Pre(a0, a1, a3, a4));
        func_76797_b();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.terraingen.DecorateBiomeEvent.Post(a0, a1, a3, a4));
    }

    /** Generates the biome's ores (the stand-in has none to place). */
    protected void func_76797_b() { }
}
