/*
 * Static helpers for the world screens: name filtering, keyboard selection moves, scroll offsets
 * that reveal a row, reading a save's level data and loading a save icon. Each method turns bad or
 * missing input into a plain result (-1, 0, null or false) instead of throwing.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public final class WorldSelectionSupport120 {
    private WorldSelectionSupport120() {}

    public static boolean matches(String displayName, String folderName, String query) {
        // A null or blank query becomes an empty needle, which matches any non-null name; matching
        // ignores case and surrounding spaces, so "  Foo " matches "My foo world".
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        // When both names are null the result is false, even for an empty query.
        return displayName != null && displayName.toLowerCase(Locale.ROOT).contains(needle)
                || folderName != null && folderName.toLowerCase(Locale.ROOT).contains(needle);
    }

    public static int moveSelection(int current, int size, int delta) {
        // An empty list has no selection, and with no current selection any move lands on row 0.
        if (size <= 0) return -1;
        if (current < 0) return 0;
        // Long arithmetic keeps current + delta from overflowing before the clamp; current 3, size
        // 5, delta +10 gives 4.
        return (int)Math.max(0L, Math.min((long)size - 1L, (long)current + delta));
    }

    /**
     * Works in pixels: with rowHeight 36, selected 5 spans 180..216; trackHeight 100 shows 96, so
     * offset 0 becomes 120, offset 200 becomes 180, and offset 150 is kept.
     */
    public static int revealOffset(int selected, int offset, int trackHeight, int rowHeight) {
        if (selected < 0 || rowHeight <= 0) return Math.max(0, offset);
        int top = selected * rowHeight;
        int bottom = top + rowHeight;
        // At least one full row is treated as visible even on a very short track.
        int visible = Math.max(rowHeight, trackHeight - 4);
        if (top < offset) return Math.max(0, top);
        if (bottom > offset + visible) return Math.max(0, bottom - visible);
        return Math.max(0, offset);
    }

    public static NBTTagCompound levelData(File directory) {
        // level.dat is tried first; level.dat_old is used when it is absent, unreadable or has no
        // compound (tag type 10) named "Data".
        for (String name : new String[] { "level.dat", "level.dat_old" }) {
            File file = new File(directory, name);
            if (!file.isFile()) continue;
            try (InputStream input = new FileInputStream(file)) {
                NBTTagCompound root = CompressedStreamTools.func_74796_a(input);
                if (root.func_150297_b("Data", 10)) return root.func_74775_l("Data");
            } catch (IOException | RuntimeException ignored) {
                // Unreadable file; fall through to the next candidate.
            }
        }
        return null;
    }

    public static int dataVersion(NBTTagCompound data) {
        // Takes the larger of the top-level DataVersion and Version.Id, so either one alone is
        // enough.
        return data == null ? 0 : Math.max(data.func_74762_e("DataVersion"), data.func_74775_l("Version").func_74762_e("Id"));
    }

    public static BufferedImage icon(File file) {
        // Files over 1,048,576 bytes are skipped without being opened.
        if (!file.isFile() || file.length() > 1_048_576L) return null;
        try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
            if (input == null) return null;
            Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
            if (!readers.hasNext()) return null;
            ImageReader reader = readers.next();
            try {
                reader.setInput(input, true, true);
                // Only the first image is read, and only when it is exactly 64 by 64; any other
                // size yields null.
                return reader.getWidth(0) == 64 && reader.getHeight(0) == 64 ? reader.read(0) : null;
            } finally {
                // The reader is disposed even when reading throws.
                reader.dispose();
            }
        } catch (IOException ignored) {
            // Read failures yield null, just like an image of the wrong size.
            return null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }
}
