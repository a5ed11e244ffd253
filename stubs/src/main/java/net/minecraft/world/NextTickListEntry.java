// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/** A scheduled block update, ordered by due time and then by the order it was made in. */
public class NextTickListEntry implements Comparable<NextTickListEntry> {
    private static long nextId;
    public long field_77180_e;
    public int field_77183_a;
    public int field_77181_b;
    public int field_77182_c;
    private final net.minecraft.block.Block block;
    private final long id = nextId++;
    public NextTickListEntry(int a0, int a1, int a2, net.minecraft.block.Block a3) { field_77183_a = a0; field_77181_b = a1; field_77182_c = a2; block = a3; }
    public NextTickListEntry func_77176_a(long a0) { field_77180_e = a0; return this; }
    public net.minecraft.block.Block func_151351_a() { return block; }
    public boolean equals(Object o) { return o instanceof NextTickListEntry && ((NextTickListEntry) o).field_77183_a == field_77183_a && ((NextTickListEntry) o).field_77181_b == field_77181_b && ((NextTickListEntry) o).field_77182_c == field_77182_c && ((NextTickListEntry) o).block == block; }
    public int hashCode() { return (field_77183_a * 1024 * 1024 + field_77182_c * 1024 + field_77181_b) * 256; }
    public int compareTo(NextTickListEntry o) { return field_77180_e != o.field_77180_e ? Long.compare(field_77180_e, o.field_77180_e) : Long.compare(id, o.id); }
}
