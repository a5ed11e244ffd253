// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

/** A map item's centre, dimension, scale and 128x128 colours. */
public class MapData extends net.minecraft.world.WorldSavedData {
    public int field_76201_a;
    public int field_76199_b;
    public byte field_76200_c;
    public byte field_76197_d;
    public byte[] field_76198_e = new byte[16384];
    public java.util.Map<String, Object> field_76203_h = new java.util.LinkedHashMap<>();
    public MapData(String a0) { super(a0); }
}
