// Stand-in for FML (cpw.mods.fml.common.network): only what this project calls.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/** Strings as a var-int length and UTF-8 bytes; tags as a length and their gzip form (length 0: none); stacks as their tag. */
public class ByteBufUtils {
    public static String readUTF8String(Object a0) {
        // Accepts a length of up to five var-int bytes; FML reads at most two.
        byte[] bytes = new byte[readVarInt(a0, 5)];
        ((ByteBuf) a0).readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
    public static void writeUTF8String(Object a0, String a1) {
        byte[] bytes = a1.getBytes(StandardCharsets.UTF_8);
        // Any length is written; FML rejects a string whose length needs three var-int bytes.
        for (int v = bytes.length; ; v >>>= 7) { if ((v & ~0x7F) == 0) { ((ByteBuf) a0).writeByte(v); break; } ((ByteBuf) a0).writeByte(v & 0x7F | 0x80); }
        ((ByteBuf) a0).writeBytes(bytes);
    }
    public static net.minecraft.item.ItemStack readItemStack(Object a0) { return net.minecraft.item.ItemStack.func_77949_a(readTag(a0)); }
    public static void writeItemStack(Object a0, net.minecraft.item.ItemStack a1) { writeTag(a0, a1 == null ? null : a1.func_77955_b(new net.minecraft.nbt.NBTTagCompound())); }
    public static net.minecraft.nbt.NBTTagCompound readTag(Object a0) {
        // The length is an int with 0 for no tag; FML writes a short with -1 for none.
        byte[] bytes = new byte[((ByteBuf) a0).readInt()];
        if (bytes.length == 0) return null;
        ((ByteBuf) a0).readBytes(bytes);
        try { return net.minecraft.nbt.CompressedStreamTools.func_74796_a(new java.io.ByteArrayInputStream(bytes)); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
    }
    public static void writeTag(Object a0, net.minecraft.nbt.NBTTagCompound a1) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try { if (a1 != null) net.minecraft.nbt.CompressedStreamTools.func_74799_a(a1, out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        ((ByteBuf) a0).writeInt(out.size());
        ((ByteBuf) a0).writeBytes(out.toByteArray());
    }
    /** A var-int of at most a1 bytes. */
    public static int readVarInt(Object a0, int a1) {
        int value = 0;
        for (int i = 0; i < a1; i++) {
            byte b = ((ByteBuf) a0).readByte();
            value |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("Var-int longer than " + a1 + " bytes");
    }
}
