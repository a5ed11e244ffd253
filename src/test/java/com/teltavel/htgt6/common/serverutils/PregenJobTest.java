/*
 * Saves a PregenJob as a properties file, edits one entry as text and loads it back, checking
 * which edits load refuses with an IOException; the other test checks which chunks a circle or a
 * square job includes.
 */
package com.teltavel.htgt6.common.serverutils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PregenJobTest {
    @TempDir
    Path dir;

    /**
     * Replacing a string with itself gives a plain save-and-load round trip.
     */
    private File edited(PregenJob job, String from, String to) throws IOException {
        File file = dir.resolve("pregen.properties").toFile();
        job.save(file);
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
        return file;
    }

    @Test
    void checkpointsOutOfRangeAreRefusedAndAFinishedOneLoadsPaused() throws Exception {
        PregenJob job = new PregenJob(0, 7L, 0, 0, 100, true);
        job.tile = 4;
        job.completed = 150;
        job.paused = false;
        // Tile, completed and circle survive the round trip, but paused comes back true even
        // though it was saved as false.
        PregenJob loaded = PregenJob.load(edited(job, "version=1", "version=1"));
        assertEquals(4, loaded.tile);
        assertTrue(loaded.circle);
        assertTrue(loaded.paused);
        // Each of these edits makes load fail: tile 5, completed 197, version 2, a circle value
        // other than true or false, and radius 8.
        assertThrows(IOException.class, () -> PregenJob.load(edited(job, "tile=4", "tile=5")));
        assertThrows(IOException.class, () -> PregenJob.load(edited(job, "completed=150", "completed=197")));
        assertThrows(IOException.class, () -> PregenJob.load(edited(job, "version=1", "version=2")));
        assertThrows(IOException.class, () -> PregenJob.load(edited(job, "circle=true", "circle=yes")));
        assertThrows(IOException.class, () -> PregenJob.load(edited(job, "radius=100", "radius=8")));
    }

    @Test
    void aCircleTakesEveryChunkItTouchesAndNoCorner() {
        PregenJob circle = new PregenJob(0, 7L, 0, 0, 100, true);
        // The radius-100 circle includes edge chunks such as 6,0 and -7,-1 but not the corner
        // -7,-7 or the chunk 7,0; the square built with the same arguments does include -7,-7.
        assertTrue(circle.includes(6, 0));
        assertTrue(circle.includes(-7, -1));
        assertFalse(circle.includes(-7, -7));
        assertFalse(circle.includes(7, 0));
        assertTrue(new PregenJob(0, 7L, 0, 0, 100, false).includes(-7, -7));
        assertThrows(IllegalArgumentException.class, () -> new PregenJob(0, 7L, 29_999_000, 0, 100, false));
    }
}
