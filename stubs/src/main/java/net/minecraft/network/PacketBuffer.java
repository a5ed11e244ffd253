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
    public io.netty.buffer.ByteBuf readBytes(byte[] v) { return buf.readBytes(v); }

    public void func_150785_a(String a0) { }
}
