// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

import java.io.*;

/** Reads chunks out of a region file: a 4 KiB table of sector offsets, then zlib- or gzip-packed chunk records. */
public class RegionFile {
    private final File file;
    private final int[] offsets = new int[1024];
    public RegionFile(File a0) {
        file = a0;
        if (!a0.isFile() || a0.length() < 4096) return;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(a0)))) {
            for (int i = 0; i < 1024; i++) offsets[i] = in.readInt();
        } catch (IOException ignored) { java.util.Arrays.fill(offsets, 0); }
    }
    public boolean chunkExists(int a0, int a1) { return offsets[(a0 & 31) + (a1 & 31) * 32] != 0; }
    /** The chunk's data, unpacked; null when the chunk is not in the file. */
    public synchronized DataInputStream func_76704_a(int a0, int a1) {
        int offset = offsets[(a0 & 31) + (a1 & 31) * 32];
        if (offset == 0) return null;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek((long) (offset >> 8) * 4096L);
            int length = raf.readInt();
            int kind = raf.readByte();
            if (length <= 1 || length > (offset & 255) * 4096) return null;
            byte[] data = new byte[length - 1];
            raf.readFully(data);
            InputStream raw = new ByteArrayInputStream(data);
            return new DataInputStream(new BufferedInputStream(kind == 1 ? new java.util.zip.GZIPInputStream(raw) : new java.util.zip.InflaterInputStream(raw)));
        } catch (IOException e) { return null; }
    }
    /** Writes a zlib-packed chunk record (a3 bytes of a2) over the chunk's old sectors when it fits there, else into new sectors at the end of the file, and points the chunk's table entry at them. */
    protected synchronized void func_76706_a(int a0, int a1, byte[] a2, int a3) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            if (raf.length() < 8192) raf.setLength(8192);
            int index = (a0 & 31) + (a1 & 31) * 32, sectors = (a3 + 5 + 4095) / 4096;
            boolean fits = offsets[index] != 0 && (offsets[index] & 255) >= sectors;
            long start = fits ? offsets[index] >> 8 : (raf.length() + 4095) / 4096;
            raf.seek(start * 4096L);
            raf.writeInt(a3 + 1);
            raf.writeByte(2);
            raf.write(a2, 0, a3);
            if (!fits) raf.setLength((start + sectors) * 4096L);
            offsets[index] = (int) (start << 8 | sectors);
            raf.seek(index * 4L);
            raf.writeInt(offsets[index]);
        } catch (IOException e) { e.printStackTrace(); }
    }
}
