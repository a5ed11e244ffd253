// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** A kind of world, numbered in field_77139_a in the order made; it gives the biome source and chunk generator. */
public class WorldType {
    public static final WorldType[] field_77139_a = new WorldType[16];
    public static final WorldType field_77137_b = new WorldType("default");
    public static final WorldType field_77138_c = new WorldType("flat");
    private final String name;
    private final int id;
    public WorldType(String name) {
        this.name = name;
        int free = 0;
        while (free < field_77139_a.length && field_77139_a[free] != null) free++;
        if (free == field_77139_a.length) throw new IllegalArgumentException("No free world type id for " + name);
        id = free;
        field_77139_a[free] = this;
    }
    public net.minecraft.world.biome.WorldChunkManager getChunkManager(World world) { return new net.minecraft.world.biome.WorldChunkManager(); }
    /** Vanilla terrain is not rebuilt: the vanilla kinds make empty chunks. */
    public net.minecraft.world.chunk.IChunkProvider getChunkGenerator(World world, String generatorOptions) { return new net.minecraft.world.gen.ChunkProviderGenerate(world, world.func_72905_C(), world.func_72912_H().func_76089_r()); }
    public String func_77127_a() { return name; }
    public int func_82747_f() { return id; }
    public String func_77128_b() { return "generator." + name; }
    public String func_151359_c() { return func_77128_b() + ".info"; }
    public boolean func_151357_h() { return false; }
    public boolean func_77126_d() { return true; }
    public boolean isCustomizable() { return this == field_77138_c; }
    public void onGUICreateWorldPress() { }
    public void onCustomizeButton(net.minecraft.client.Minecraft a0, net.minecraft.client.gui.GuiCreateWorld a1) { }
}
