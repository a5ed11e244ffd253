// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class PacketBuffer {
    /** The bytes written and read, in order. */
    private final io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.buffer();
    public int readableBytes() { return buf.readableBytes(); }
    public io.netty.buffer.ByteBuf writeByte(int v) { return buf.writeByte(v); }
    public io.netty.buffer.ByteBuf writeShort(int v) { return buf.writeShort(v); }
    public io.netty.buffer.ByteBuf writeInt(int v) { return buf.writeInt(v); }
    public io.netty.buffer.ByteBuf writeBytes(byte[] v) { return buf.writeBytes(v); }
    public short readUnsignedByte() { return buf.readUnsignedByte(); }
    public int readUnsignedShort() { return buf.readUnsignedShort(); }
    public int readInt() { return buf.readInt(); }
    public byte readByte() { return buf.readByte(); }
    public short readShort() { return buf.readShort(); }
    /** Reads an int written in 7-bit groups, low group first; the high bit of a byte marks that another follows. */
    public int func_150792_a() { int value = 0, shift = 0; byte b; do { b = buf.readByte(); value |= (b & 127) << shift; shift += 7; } while ((b & 128) != 0 && shift < 35); return value; }
    /** Writes an int in 7-bit groups, low group first. */
    public void func_150787_b(int value) { while ((value & ~127) != 0) { buf.writeByte(value & 127 | 128); value >>>= 7; } buf.writeByte(value); }
    public io.netty.buffer.ByteBuf readBytes(byte[] v) { return buf.readBytes(v); }

    /** Writes a string as FML's network strings are written: its UTF-8 length as a var-int, then its UTF-8 bytes. */
    public void func_150785_a(String a0) { cpw.mods.fml.common.network.ByteBufUtils.writeUTF8String(buf, a0); }
    /** Reads a string written by func_150785_a. */
    public String readString() { return cpw.mods.fml.common.network.ByteBufUtils.readUTF8String(buf); }
    /** Writes a stack: its item id as a short (-1 for none), then count, damage and its tag (length-prefixed compressed NBT, -1 for none). */
    public void func_150788_a(net.minecraft.item.ItemStack a0) throws java.io.IOException {
        if (a0 == null) { buf.writeShort(-1); return; }
        buf.writeShort(net.minecraft.item.Item.func_150891_b(a0.func_77973_b()));
        buf.writeByte(a0.field_77994_a);
        buf.writeShort(a0.func_77960_j());
        if (a0.func_77978_p() == null) { buf.writeShort(-1); return; }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        net.minecraft.nbt.CompressedStreamTools.func_74799_a(a0.func_77978_p(), out);
        buf.writeShort(out.size());
        buf.writeBytes(out.toByteArray());
    }
}
