// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
    /** Reads a gzip-compressed root compound. */
    public static NBTTagCompound func_74796_a(InputStream a0) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(a0)))) { return func_152456_a(in, new NBTSizeTracker()); }
    }
    /** Reads an uncompressed root compound from a file, or null when the file does not exist. */
    public static NBTTagCompound func_74797_a(File a0) throws IOException {
        if (!a0.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(a0)))) { return func_152456_a(in, new NBTSizeTracker()); }
    }
    /** Writes an uncompressed root compound to a file. */
    public static void func_74795_b(NBTTagCompound a0, File a1) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(a1)))) { out.writeByte(10); out.writeUTF(""); a0.write(out); }
    }
    public static NBTTagCompound func_152456_a(DataInput a0, NBTSizeTracker a1) throws IOException {
        if (a0.readByte() != 10) throw new IOException("Root tag must be a compound");
        a0.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        tag.read(a0, 0);
        return tag;
    }
    /** Writes an uncompressed root compound. */
    public static void func_74800_a(NBTTagCompound a0, DataOutput a1) throws IOException { a1.writeByte(10); a1.writeUTF(""); a0.write(a1); }
    /** Writes a gzip-compressed root compound. */
    public static void func_74799_a(NBTTagCompound a0, OutputStream a1) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(a1)));
        out.writeByte(10); out.writeUTF(""); a0.write(out);
        out.close();
    }
}
