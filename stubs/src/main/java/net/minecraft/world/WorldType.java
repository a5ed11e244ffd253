// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldType {
    private final String name;
    public WorldType(String name) {
        this.name = name;
        for (int i = 0; i < field_77139_a.length; i++) if (field_77139_a[i] == null) { field_77139_a[i] = this; break; }
    }
    public net.minecraft.world.biome.WorldChunkManager getChunkManager(net.minecraft.world.World world) { return new net.minecraft.world.biome.WorldChunkManager(); }
    public net.minecraft.world.chunk.IChunkProvider getChunkGenerator(net.minecraft.world.World world, String generatorOptions) { return null; }
    public static net.minecraft.world.WorldType field_77137_b;
    public static net.minecraft.world.WorldType[] field_77139_a = new net.minecraft.world.WorldType[16];
    public static net.minecraft.world.WorldType field_77138_c;
    public void onGUICreateWorldPress() { }
    public Object func_82747_f() { return null; }
    public Object func_77128_b() { return null; }
    public Object isCustomizable() { return null; }
    public boolean func_151357_h() { return false; }
    public Object func_151359_c() { return null; }
    public String func_77127_a() { return name; }
    public void onCustomizeButton(net.minecraft.client.Minecraft a0, net.minecraft.client.gui.GuiCreateWorld a1) { }
    public boolean func_77126_d() { return false; }
}
