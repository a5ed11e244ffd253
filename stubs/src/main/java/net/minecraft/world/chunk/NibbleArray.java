// Stand-in for Minecraft (net.minecraft.world.chunk): only what this project calls.
package net.minecraft.world.chunk;

/** Four-bit values for a 16x16x16 section, two per byte. */
public class NibbleArray {
    public final byte[] field_76585_a;
    public NibbleArray(int size, int bits) { field_76585_a = new byte[size * bits >> 3]; }
    public NibbleArray(byte[] data, int bits) { field_76585_a = data; }
    public int func_76582_a(int a0, int a1, int a2) { int i = a1 << 8 | a2 << 4 | a0; return field_76585_a[i >> 1] >> ((i & 1) << 2) & 15; }
    public void func_76581_a(int a0, int a1, int a2, int a3) {
        int i = a1 << 8 | a2 << 4 | a0, shift = (i & 1) << 2;
        field_76585_a[i >> 1] = (byte) (field_76585_a[i >> 1] & ~(15 << shift) | (a3 & 15) << shift);
    }
}
