// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class RenderGlobal {
    private final net.minecraft.client.Minecraft field_72777_q;
    public net.minecraft.client.multiplayer.WorldClient field_72769_h;
    /** The grid of render sections around the viewer: chunks across, sections tall, and the most sections it can hold. */
    public int field_72766_m, field_72763_n;
    private final int capacity;
    /** The record playing at each jukebox, keyed by {x, y, z}. */
    private final java.util.Map<java.util.List<Integer>, String> records = new java.util.HashMap<>();

    public RenderGlobal(net.minecraft.client.Minecraft mc) {
        field_72777_q = mc;
        int wide = 33;
        int tall = 16;
        capacity = wide * wide * tall;
    }

    /** A world is shown: the grid is laid out for it. */
    public void func_72732_a(net.minecraft.client.multiplayer.WorldClient world) {
        field_72769_h = world;
        if (world != null) func_72712_a();
    }

    /** Lays the grid out for the render distance; a column is sixteen sections tall. */
    public void func_72712_a() {
        if (field_72769_h == null) return;
        field_72766_m = Math.min(33, field_72777_q.field_71474_y.field_151451_c * 2 + 1);
        field_72763_n = 16;
    }

    /** Starts (or with a null name stops) the record of the jukebox at x, y, z. */
    public void func_72702_a(String record, int x, int y, int z) {
        java.util.List<Integer> at = java.util.Arrays.asList(x, y, z);
        if (record == null) records.remove(at); else records.put(at, record);
    }
    public static void func_147590_a(net.minecraft.util.AxisAlignedBB box, int color) { }
}
