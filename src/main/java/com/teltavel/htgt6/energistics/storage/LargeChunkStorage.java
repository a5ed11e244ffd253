package com.teltavel.htgt6.energistics.storage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Storage for chunks too large for a region file entry.
 *
 * <p>Small chunks stay inside the normal region data unchanged.  Large chunks are written as SHA-256-named
 * files in a companion directory beside the region file, and the region entry stores only a small
 * deflate-compressed pointer.  The file is synced before the pointer is returned, and every read verifies the
 * pointer metadata and the body against the pointer's SHA-256.
 */
public final class LargeChunkStorage {
  /** Marks a pointer entry: "HTGT6-CHUNK" followed by a version byte. */
  private static final byte[] MAGIC = new byte[] {'H', 'T', 'G', 'T', '6', '-', 'C', 'H', 'U', 'N', 'K', 1};

  private LargeChunkStorage() {}

  /** Thrown instead of silently losing chunk data. */
  public static final class StorageFailure extends Error {
    public StorageFailure(final String message, final Throwable cause) { super(message, cause); }
  }

  /**
   * Writes the externalized body if necessary and returns the data that should be written to the region slot.
   * The returned array must not be modified by callers; it may be the original {@code data} array.
   */
  public static byte[] prepare(final File region, final int chunkX, final int chunkZ,
      final byte[] data, final int length) {
    // Payloads that fit within 255 sectors of 4096 bytes, including the 5-byte header, stay inline.
    if ((length + 5L) / 4096L + 1L < 256L) {
      // Copies only when the buffer is longer than the payload, so the slot always gets exactly
      // length bytes.
      return data.length == length ? data : Arrays.copyOf(data, length);
    }

    try {
      // Reached from length 1044475 upward: (1044475 + 5) / 4096 + 1 = 256 sectors.
      final MessageDigest hash = digest();
      hash.update(data, 0, length);
      // The hash of the payload names the file, so identical bodies share one file.
      final String checksum = hex(hash.digest());

      final Path folder = directory(region);
      Files.createDirectories(folder);
      final Path object = folder.resolve(checksum + ".zlib");
      if (Files.exists(object)) {
        // An existing file is reused only after its content still hashes to its name.
        verify(object, checksum);
      } else {
        // The temporary file is created in the same folder, so the atomic move stays on one file
        // store.
        final Path temporary = Files.createTempFile(folder, "pending-", ".tmp");
        try {
          try (final FileOutputStream output = new FileOutputStream(temporary.toFile())) {
            // Bytes are stored unchanged. open() inflates them, so data must already be
            // zlib-compressed.
            output.write(data, 0, length);
            // Synced before the rename, so the pointer is only returned for a body already on
            // disk.
            output.getFD().sync();
          }
          // Where an atomic move is unsupported, this throws an IOException, which becomes a
          // StorageFailure.
          Files.move(temporary, object, StandardCopyOption.ATOMIC_MOVE);
          verify(object, checksum);
        } finally {
          // Does nothing after a successful move, and removes the leftover after a failure.
          Files.deleteIfExists(temporary);
        }
      }

      // Pointer entry: magic, chunk coordinates and body hash, deflate-compressed.
      final ByteArrayOutputStream pointer = new ByteArrayOutputStream();
      // open() matches the magic uncompressed, so the stream handed to it must already be
      // inflated.
      try (final DataOutputStream output = new DataOutputStream(new DeflaterOutputStream(pointer))) {
        output.write(MAGIC);
        output.writeInt(chunkX);
        output.writeInt(chunkZ);
        // writeUTF puts a 2-byte length before the 64 hex characters.
        output.writeUTF(checksum);
      }
      return pointer.toByteArray();
    } catch (final IOException directoryOrFile) {
      throw new StorageFailure("Cannot safely save oversized chunk " + region + " [" + chunkX + ","
          + chunkZ + "]", directoryOrFile);
    }
  }

  /**
   * Returns a stream supplying the chunk body.  Normal entries are returned unchanged; external pointer
   * entries are resolved and verified here.
   */
  public static DataInputStream open(final DataInputStream stored, final File region, final int chunkX,
      final int chunkZ) {
    if (stored == null) return null;
    final BufferedInputStream buffered = new BufferedInputStream(stored);
    // Marks before peeking, so an ordinary entry can be rewound and returned whole. At most 12
    // bytes are read first.
    buffered.mark(MAGIC.length);
    try {
      boolean ours = true;
      for (final byte expected : MAGIC) {
        // Compares as unsigned, because read() returns 0 to 255, or -1 at the end of the stream.
        if (buffered.read() != (expected & 0xff)) {
          ours = false;
          break;
        }
      }
      // An entry shorter than the magic, or with any differing byte, is returned as ordinary data
      // from its start.
      if (!ours) {
        buffered.reset();
        return new DataInputStream(buffered);
      }

      int storedX;
      int storedZ;
      String checksum;
      // Closing here also closes the stored stream. The body is read from its own file.
      try (final DataInputStream input = new DataInputStream(buffered)) {
        storedX = input.readInt();
        storedZ = input.readInt();
        checksum = input.readUTF();
        // Rejects a pointer found in another chunk's slot, a malformed hash, or trailing bytes.
        // The pattern is checked before the hash is used as a file name.
        if (storedX != chunkX || storedZ != chunkZ || !checksum.matches("[0-9a-f]{64}")
            || input.read() != -1) throw new IOException("Invalid external chunk reference");
      }

      final Path object = directory(region).resolve(checksum + ".zlib");
      // The whole body is hashed before any of it is returned.
      verify(object, checksum);
      // Closing the returned stream closes the underlying file stream as well.
      return new DataInputStream(new InflaterInputStream(Files.newInputStream(object)));
    } catch (final IOException damaged) {
      try {
        // Closes the stored stream on failure. An error while closing is kept as a suppressed
        // exception.
        buffered.close();
      } catch (final IOException ignored) {
        damaged.addSuppressed(ignored);
      }
      throw new StorageFailure("Cannot read oversized chunk " + region + " [" + chunkX + "," + chunkZ
          + "]; restore its .htgt6-chunks folder from the same world backup. Refusing empty regeneration.",
          damaged);
    }
  }

  /** Rewrites any stream failure as a loud, explicit refusal to pretend that the chunk was updated. */
  public static void failedWrite(final IOException cause) {
    // Always throws and never returns normally.
    throw new StorageFailure("Region write failed; chunk changes were not saved", cause);
  }

  private static Path directory(final File region) {
    // A null region gives a StorageFailure with no cause.
    if (region == null) throw new StorageFailure("Missing region file identity", null);
    // For example, r.0.0.mca maps to r.0.0.mca.htgt6-chunks in the same folder.
    final Path path = region.toPath().toAbsolutePath();
    // Companion folder beside the region file.
    return path.resolveSibling(region.getName() + ".htgt6-chunks");
  }

  private static void verify(final Path file, final String checksum) throws IOException {
    final MessageDigest digest = digest();
    try (final InputStream input = Files.newInputStream(file)) {
      // Reads in 64 KiB blocks, so a large body is never held whole in memory.
      final byte[] buffer = new byte[65536];
      for (int read; (read = input.read(buffer)) != -1;) digest.update(buffer, 0, read);
    }
    if (!checksum.equals(hex(digest.digest()))) throw new IOException("External chunk checksum mismatch: " + file);
  }

  private static MessageDigest digest() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (final NoSuchAlgorithmException unavailable) {
      // SHA-256 is required on every Java platform, so this is not expected to happen.
      throw new AssertionError(unavailable);
    }
  }

  private static String hex(final byte[] bytes) {
    final StringBuilder text = new StringBuilder(64);
    for (final byte value : bytes) {
      // High nibble first in lowercase digits, giving the 64 characters that open() checks for.
      text.append(Character.forDigit((value >>> 4) & 0xf, 16)).append(Character.forDigit(value & 0xf, 16));
    }
    return text.toString();
  }
}
