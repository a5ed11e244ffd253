/*
 * LargeChunkStorage.prepare returns small chunk data as is and turns an oversized chunk into a
 * short pointer, with the body stored in a directory beside the region file.
 * LargeChunkStorage.open reads a slot directly or follows that pointer. The test covers the small
 * case, a 1.1 MB random body, a pointer opened under the wrong coordinates, and both calls after
 * one bit of the stored body is flipped.
 */
package com.teltavel.htgt6.energistics.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An oversized chunk is kept beside its region file behind a pointer; the pointer reads back only in its own slot and over an intact body. */
class LargeChunkStorageTest {
    @TempDir
    Path dir;

    /**
     * The pointer is read through an inflater, the same way a compressed region slot is, to give
     * the stream open expects.
     */
    private static DataInputStream slot(byte[] stored) {
        return new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(stored)));
    }

    @Test
    void oversizedChunksReadBackOnlyFromTheirOwnSlotAndIntactBody() throws Exception {
        File region = dir.resolve("r.0.0.mca").toFile();
        byte[] small = {10, 0, 0, 7, 7};
        // When the given length, 5, equals the array's length, prepare returns the very same
        // array.
        assertSame(small, LargeChunkStorage.prepare(region, 0, 0, small, 5));
        // A length of 3 yields a 3-byte result, so the length argument, not the array size, bounds
        // the chunk data.
        assertEquals(3, LargeChunkStorage.prepare(region, 0, 0, small, 3).length);
        assertArrayEquals(new byte[] {10, 0, 0}, LargeChunkStorage.open(new DataInputStream(new ByteArrayInputStream(new byte[] {10, 0, 0})), region, 0, 0).readAllBytes());

        byte[] body = new byte[1_100_000];
        // Seeded random bytes barely compress, so the deflated body stays large and prepare must
        // store it aside; the pointer returned is checked to be under 200 bytes.
        new Random(1).nextBytes(body);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) { out.write(body); }
        byte[] pointer = LargeChunkStorage.prepare(region, 3, 4, packed.toByteArray(), packed.size());
        assertTrue(pointer.length < 200);
        assertArrayEquals(body, LargeChunkStorage.open(slot(pointer), region, 3, 4).readAllBytes());
        // The same pointer opened as chunk (3, 5) instead of (3, 4) is refused.
        assertThrows(LargeChunkStorage.StorageFailure.class, () -> LargeChunkStorage.open(slot(pointer), region, 3, 5));

        Path stored;
        // The body is stored in a directory named after the region file with .htgt6-chunks
        // appended, and the first file listed there is taken as the body.
        try (var files = Files.list(dir.resolve("r.0.0.mca.htgt6-chunks"))) { stored = files.findFirst().orElseThrow(); }
        byte[] damaged = Files.readAllBytes(stored);
        // XOR with 1 flips the lowest bit of the byte at offset 100.
        damaged[100] ^= 1;
        Files.write(stored, damaged);
        assertThrows(LargeChunkStorage.StorageFailure.class, () -> LargeChunkStorage.open(slot(pointer), region, 3, 4));
        // While the stored body is damaged, preparing the same chunk again for the same slot also
        // fails.
        assertThrows(LargeChunkStorage.StorageFailure.class, () -> LargeChunkStorage.prepare(region, 3, 4, packed.toByteArray(), packed.size()));
    }
}
