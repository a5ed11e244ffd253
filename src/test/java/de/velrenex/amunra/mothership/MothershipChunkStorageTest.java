/*
 * Builds region files by hand and checks how MothershipChunkStorage.inspect classifies chunks and
 * charges an InspectionBudget. store writes one chunk whose single section holds one block value
 * at index 100, so a value of 1 makes the chunk occupied and 0 leaves it empty. The test then
 * inspects stored, absent and repeated chunks with a budget of two reads.
 */
package de.velrenex.amunra.mothership;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.velrenex.amunra.mothership.MothershipChunkStorage.InspectionBudget;
import de.velrenex.amunra.mothership.MothershipChunkStorage.State;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.RegionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Chunks are classified from the world's region file; only real chunk reads are charged to the budget. */
class MothershipChunkStorageTest {
    @TempDir
    Path world;

    /**
     * Writes a chunk tag in the Level, Sections, Blocks layout to a scratch file, deflates that
     * file's bytes and hands them to the region file for chunk x, z.
     */
    private void store(int x, int z, byte block) throws Exception {
        NBTTagCompound section = new NBTTagCompound();
        byte[] blocks = new byte[4096];
        blocks[100] = block;
        section.func_74782_a("Blocks", new NBTTagByteArray(blocks));
        NBTTagList sections = new NBTTagList();
        sections.func_74742_a(section);
        NBTTagCompound level = new NBTTagCompound();
        level.func_74768_a("xPos", x);
        level.func_74768_a("zPos", z);
        level.func_74782_a("Sections", sections);
        level.func_74782_a("TileEntities", new NBTTagList());
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Level", level);
        File raw = world.resolve("chunk.nbt").toFile();
        CompressedStreamTools.func_74795_b(root, raw);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) { out.write(Files.readAllBytes(raw.toPath())); }
        // The initializer block of the anonymous subclass calls the region file's write method
        // from inside a subclass; r.0.0.mca covers chunks 0 to 31 on both axes.
        new RegionFile(world.resolve("region/r.0.0.mca").toFile()) {{ func_76706_a(x, z, packed.toByteArray(), packed.size()); }};
    }

    @Test
    void inspectsStoredChunksWithinItsReadBudget() throws Exception {
        Files.createDirectories(world.resolve("region"));
        store(0, 0, (byte) 1);
        store(1, 0, (byte) 0);
        AnvilChunkLoader loader = new AnvilChunkLoader(world.toFile());
        // A budget of two reads.
        InspectionBudget budget = new InspectionBudget(2);
        assertEquals(State.OCCUPIED, MothershipChunkStorage.inspect(loader, 0, 0, budget));
        // Each of the two stored chunks costs one read; the chunk with value 0 is EMPTY.
        assertEquals(State.EMPTY, MothershipChunkStorage.inspect(loader, 1, 0, budget));
        // Chunk 2, 0 is not stored, so it is MISSING and is not charged.
        assertEquals(State.MISSING, MothershipChunkStorage.inspect(loader, 2, 0, budget));
        // Once the budget is spent, even a stored chunk is DEFERRED instead of read.
        assertEquals(State.DEFERRED, MothershipChunkStorage.inspect(loader, 0, 0, budget));
        assertEquals(2, budget.getUsedReads());
        // Chunk 0, 40 lies in region r.0.1, which does not exist, so the overload without a budget
        // gives MISSING.
        assertEquals(State.MISSING, MothershipChunkStorage.inspect(loader, 0, 40));
    }
}
