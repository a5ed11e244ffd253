package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeightPacket120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.management.PlayerManager;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static hooks called from transformed vanilla classes. They carry section and y data above 255
 * alongside the vanilla S21, S22 and S26 packets. Both side tables use weak keys, so an entry
 * lasts only while its chunk or short[] is still reachable.
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");
    private static final Map<Chunk, Boolean> VALIDATED_OCEAN_BIOME_CHUNKS =
        Collections.synchronizedMap(new WeakHashMap<Chunk, Boolean>());
    /**
     * Keyed by the identity of the short[] passed to the S22 packet, because arrays do not
     * override hashCode or equals. A lookup only succeeds with the very same array instance.
     */
    private static final Map<short[], int[]> FUTURA_BLOCK_UPDATE_POSITIONS =
        Collections.synchronizedMap(new WeakHashMap<short[], int[]>());

    // The vanilla S22 position word holds only 8 bits of y, so the full
    // chunk-local position is recorded alongside it.
    public static boolean recordFuturaBlockUpdate120(
        final Object playerInstance, final int x, final int y, final int z) {
        // Returning false means nothing was recorded here. True means the position is now stored,
        // or was already stored.
        if (!FuturaHeight120.ActivationGate.BLOCK_UPDATE_PACKET_9_BIT_Y.isReady()) {
            return false;
        }
        final Object playerManager = getField(playerInstance, "this$0");
        if (!(playerManager instanceof PlayerManager)) {
            return false;
        }
        final World world = ((PlayerManager) playerManager).func_72688_a();
        if (!FuturaWorldType120.isFutura(world)) {
            return false;
        }

        final int packed = FuturaHeightPacket120.packLocalPosition(x, y, z);
        short[] block = (short[]) getField(playerInstance, "locationOfBlockChange",
            "field_151254_d", "d");
        int count = intField(playerInstance, "numberOfTilesToUpdate", "field_73262_e", "e");
        int[] full = (int[]) getField(playerInstance, "htgt6FuturaPositions");
        // A null array starts at 64 entries, so the position can be stored even before the
        // instance allocated one.
        if (block == null) {
            block = new short[64];
        }
        if (full == null) {
            // Sized like the compact array so both usually fill and grow together. Each array is
            // still grown on its own below.
            full = new int[block.length];
        }

        BitSet changed = (BitSet) getField(playerInstance, "htgt6FuturaChangedPositions");
        // A count of zero means the previous batch was cleared. The BitSet still holds that
        // batch's positions and would wrongly report them as duplicates.
        if (count == 0 && changed != null) {
            changed = null;
            setField(playerInstance, "htgt6FuturaChangedPositions", null);
        }
        // Below 64 entries a linear scan finds duplicates. From 64 on, a BitSet of packed
        // positions is used, seeded once from the entries already stored.
        if (count >= 64) {
            if (changed == null) {
                changed = new BitSet();
                for (int i = 0; i < count; i++) {
                    changed.set(full[i]);
                }
                setField(playerInstance, "htgt6FuturaChangedPositions", changed);
            }
            if (changed.get(packed)) {
                // A duplicate counts as handled, so count and arrays stay unchanged.
                return true;
            }
            changed.set(packed);
        } else {
            for (int i = 0; i < count; i++) {
                if (full[i] == packed) return true;
            }
        }

        // The instance joins the manager's pending collection only on its first change in a batch.
        if (count == 0) {
            addPlayerInstanceToUpdateList120(playerManager, playerInstance);
        }

        final int flags = intField(playerInstance, "flagsYAreasToUpdate",
            "field_73260_f", "f");
        // Marks the 16-high section of y. For y up to 383 this sets bits 16 to 23, beyond the 16
        // vanilla sections. Example: y = 300 sets bit 18.
        setNamedField(playerInstance, flags | (1 << (y >>> 4)),
            "flagsYAreasToUpdate", "field_73260_f", "f");

        if (count == block.length) {
            // Doubles when full. Math.max keeps a zero-length array from staying at zero.
            block = Arrays.copyOf(block, Math.max(1, block.length << 1));
        }
        if (count == full.length) {
            full = Arrays.copyOf(full, Math.max(1, full.length << 1));
        }
        // The compact word keeps only the low 8 bits of y, so y = 300 is stored as 44. The
        // matching full entry at the same index keeps all of y.
        block[count] = (short) (((x & 0xf) << 12) | ((z & 0xf) << 8) | (y & 0xff));
        full[count] = packed;
        ++count;
        setNamedField(playerInstance, block, "locationOfBlockChange", "field_151254_d", "d");
        setField(playerInstance, "htgt6FuturaPositions", full);
        setNamedField(playerInstance, count, "numberOfTilesToUpdate", "field_73262_e", "e");
        // Growth above replaces the array, so the current array must be registered again. The
        // entry for the old array stays until that array is collected.
        FUTURA_BLOCK_UPDATE_POSITIONS.put(block, full);
        return true;
    }

    // Adds the player instance to the manager's pending chunk update collection once.
    private static void addPlayerInstanceToUpdateList120(
        final Object playerManager, final Object playerInstance) {
        final Object list = getField(playerManager, "chunkWatcherWithPlayers",
            "field_72697_d", "e");
        if (!(list instanceof Collection)) {
            throw new IllegalStateException(
                "Cannot resolve PlayerManager chunk update collection");
        }
        @SuppressWarnings("unchecked")
        final Collection<Object> playerInstances = (Collection<Object>) list;
        if (!playerInstances.contains(playerInstance)) {
            playerInstances.add(playerInstance);
        }
    }

    public static void registerS22Positions120(
        final short[] blocks, final int[] fullPositions, final int count) {
        // Count may not exceed either array, since the copy below and the later index-by-index
        // checks rely on it.
        if (blocks == null || fullPositions == null
            || count < 0 || count > blocks.length || count > fullPositions.length) {
            throw new IllegalArgumentException("Invalid Futura S22 accumulator");
        }
        // Stores a copy trimmed to the used entries.
        FUTURA_BLOCK_UPDATE_POSITIONS.put(blocks, Arrays.copyOf(fullPositions, count));
    }

    public static void captureS22Y120(
        final Object packet, final int count, final short[] blocks) {
        final int[] full = FUTURA_BLOCK_UPDATE_POSITIONS.get(blocks);
        // No side table, or too few full entries, leaves the packet with only its 8-bit y values.
        if (full == null || full.length < count) return;
        final byte[] highY = new byte[count];
        for (int i = 0; i < count; i++) {
            final int compact = blocks[i] & 0xffff;
            final int value = full[i];
            // Every compact entry must agree with its full entry in x, z and low y. One mismatch
            // means the arrays no longer line up, and no high bits are attached at all.
            if (FuturaHeightPacket120.localX(value) != ((compact >>> 12) & 15)
                || FuturaHeightPacket120.localZ(value) != ((compact >>> 8) & 15)
                || (FuturaHeightPacket120.y(value) & 0xff) != (compact & 0xff)) {
                return;
            }
            // Holds bits 8 and up of y. Example: y = 300 gives 1 here and 44 in the compact word.
            highY[i] = (byte) (FuturaHeightPacket120.y(value) >>> 8);
        }
        setField(packet, "htgt6FuturaYBits", highY);
    }

    public static void captureS21BiomeIds(final Object packet, final Chunk chunk,
        final boolean fullChunk, final int requestedMask) {
        int[] biomes = getExtendedBiomeArray(chunk);
        // Runs before the biome array is put on the packet.
        validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), biomes);
        putPacketBiomeIds(packet, biomes);
        HighSectionPayload high = extractHighSections(chunk, fullChunk, requestedMask);
        setField(packet, "htgt6HighSectionData", high.data);
        setField(packet, "htgt6HighSectionMask", high.sectionMask);
        setField(packet, "htgt6HighAddMask", high.addMask);
    }

    public static void writeS21BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        // The write order here must match readS21BiomeIds exactly: biome ids, then height header,
        // then high-section payload.
        writeBiomeIds(data, (int[]) getPacketBiomeIds(packet));
        writeHeightHeader(data);
        writeHighPayload(data, (byte[]) getField(packet, "htgt6HighSectionData"),
            intField(packet, "htgt6HighSectionMask"), intField(packet, "htgt6HighAddMask"));
    }

    public static void readS21BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        putPacketBiomeIds(packet, readBiomeIds(data));
        readHeightHeader(data);
        final HighSectionPayload high = readHighPayload(data);
        setField(packet, "htgt6HighSectionData", high.data);
        setField(packet, "htgt6HighSectionMask", high.sectionMask);
        setField(packet, "htgt6HighAddMask", high.addMask);
    }

    public static void captureS26BiomeIds(final Object packet, final List chunks) {
        int[][] biomes = new int[chunks.size()][];
        for (int i = 0; i < biomes.length; ++i) {
            Chunk chunk = (Chunk) chunks.get(i);
            biomes[i] = getExtendedBiomeArray(chunk);
            validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), biomes[i]);
        }
        putPacketBiomeIds(packet, biomes);

        // Multi-chunk packets always carry full high columns.
        byte[][] high = new byte[chunks.size()][];
        int[] masks = new int[chunks.size()];
        int[] addMasks = new int[chunks.size()];
        for (int i = 0; i < high.length; ++i) {
            HighSectionPayload payload = extractHighSections(
                (Chunk) chunks.get(i), true, 0xff0000);
            high[i] = payload.data;
            masks[i] = payload.sectionMask;
            addMasks[i] = payload.addMask;
        }
        setField(packet, "htgt6HighSectionData", high);
        setField(packet, "htgt6HighSectionMasks", masks);
        setField(packet, "htgt6HighAddMasks", addMasks);
    }

    public static void writeS26BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        int[][] biomes = (int[][]) getPacketBiomeIds(packet);
        // The chunk count is written as a short, so the reader sees counts up to 65535.
        data.writeShort(biomes == null ? 0 : biomes.length);
        if (biomes != null) {
            for (int[] value : biomes) {
                writeBiomeIds(data, value);
            }
        }
        writeHeightHeader(data);
        byte[][] highData = (byte[][]) getField(packet, "htgt6HighSectionData");
        int[] masks = (int[]) getField(packet, "htgt6HighSectionMasks");
        int[] addMasks = (int[]) getField(packet, "htgt6HighAddMasks");
        // The high-section count is written separately from the biome count. The reader rejects
        // the packet when the two differ.
        int count = highData == null ? 0 : highData.length;
        data.writeShort(count);
        for (int i = 0; i < count; ++i) {
            // masks and addMasks must hold at least as many entries as highData.
            writeHighPayload(data, highData[i], masks[i], addMasks[i]);
        }
    }

    public static void readS26BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        int count = data.readUnsignedShort();
        int[][] biomes = new int[count][];
        for (int i = 0; i < count; ++i) {
            biomes[i] = readBiomeIds(data);
        }
        putPacketBiomeIds(packet, biomes);
        readHeightHeader(data);
        int highCount = data.readUnsignedShort();
        // Each biome array must pair with one high payload by index, so a count mismatch fails the
        // whole packet.
        if (highCount != count) {
            throw new IOException("S26 high-section count " + highCount + " != chunk count " + count);
        }
        byte[][] high = new byte[count][];
        int[] masks = new int[count];
        int[] addMasks = new int[count];
        for (int i = 0; i < count; ++i) {
            HighSectionPayload payload = readHighPayload(data);
            high[i] = payload.data;
            masks[i] = payload.sectionMask;
            addMasks[i] = payload.addMask;
        }
        setField(packet, "htgt6HighSectionData", high);
        setField(packet, "htgt6HighSectionMasks", masks);
        setField(packet, "htgt6HighAddMasks", addMasks);
    }

    private static void writeBiomeIds(final PacketBuffer data, int[] ids) throws IOException {
        // The stream always carries exactly 256 ints, which is 1024 bytes. A null or wrongly sized
        // array is sent as zeros so the reader stays aligned.
        if (ids == null || ids.length != 256) ids = new int[256];
        for (int id : ids) data.writeInt(id);
    }

    private static int[] readBiomeIds(final PacketBuffer data) throws IOException {
        int[] ids = new int[256];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = data.readInt();
        }
        return ids;
    }

    public static void applyS21BiomeIds(final Object packet) {
        int[] biomes = (int[]) getPacketBiomeIds(packet);
        if (biomes != null) applyBiomeIds(packet, biomes);
        Integer x = (Integer) getField(packet, "field_149284_a", "chunkX", "xPosition");
        Integer z = (Integer) getField(packet, "field_149282_b", "chunkZ", "zPosition");
        if (x != null && z != null) {
            applyHighSections(x, z, (byte[]) getField(packet, "htgt6HighSectionData"),
                intField(packet, "htgt6HighSectionMask"), intField(packet, "htgt6HighAddMask"));
        }
    }

    public static void applyS26BiomeIds(final Object packet) {
        int[][] biomesByChunk = (int[][]) getPacketBiomeIds(packet);
        if (biomesByChunk == null) return;
        int[] xs = (int[]) getField(packet, "field_149266_a", "chunkXPositions");
        int[] zs = (int[]) getField(packet, "field_149264_b", "chunkZPositions");
        if (xs == null || zs == null) return;
        // Stops at the shortest of the three arrays, so extra entries in any of them are ignored.
        for (int i = 0; i < biomesByChunk.length && i < xs.length && i < zs.length; ++i) {
            applyBiomeIds(xs[i], zs[i], biomesByChunk[i]);
        }
        byte[][] high = (byte[][]) getField(packet, "htgt6HighSectionData");
        int[] masks = (int[]) getField(packet, "htgt6HighSectionMasks");
        int[] addMasks = (int[]) getField(packet, "htgt6HighAddMasks");
        if (high == null || masks == null || addMasks == null) return;
        for (int i = 0; i < high.length && i < xs.length && i < zs.length; ++i) {
            applyHighSections(xs[i], zs[i], high[i], masks[i], addMasks[i]);
        }
    }

    private static HighSectionPayload extractHighSections(
        final Chunk chunk, final boolean fullChunk, final int requested) {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        // A chunk with only 16 sections has nothing above y 255 and yields an empty payload with
        // zero masks.
        if (storages.length <= 16) {
            return new HighSectionPayload(0, 0, new byte[0]);
        }
        // Bits 16 to 23 select sections 16 to 23, which cover y 256 to 383. A partial chunk sends
        // only the requested ones among these.
        final int allowed = fullChunk ? 0xff0000 : (requested & 0xff0000);
        int mask = 0;
        int addMask = 0;
        int dataSize = 0;
        final boolean skylight = !chunk.field_76637_e.field_73011_w.field_76576_e;
        boolean neidContainer = false;
        // Vanilla sizes per section: 4096 block bytes, plus 2048 meta and 2048 block light (4096 *
        // 2 in total), plus 2048 sky light and 2048 Add when present. Example: with sky light and
        // an Add plane that is 12288 bytes.
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            final ExtendedBlockStorage storage = storages[index];
            if (storage == null || (fullChunk && storage.func_76663_a())) continue;
            if ((allowed & 1 << index) == 0) continue;
            // A single section exposing both methods switches the whole payload to the NEID
            // layout.
            neidContainer |= hasMethod(storage, "getBlockData")
                && hasMethod(storage, "getBlockMeta");
            mask |= 1 << index;
            dataSize += 4096 * 2 + (skylight ? 2048 : 0);
            if (storage.func_76660_i() != null) {
                addMask |= 1 << index;
                dataSize += 2048;
            }
        }
        // NEID sections send block data, block meta and light planes behind a
        // 4-byte marker; no Add plane is serialized.
        if (neidContainer) {
            // Resized for the NEID layout: the 4-byte marker, then per section 8192 block bytes,
            // 8192 meta bytes, 2048 block light and 2048 sky light when present.
            dataSize = 4;
            addMask = 0;
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                dataSize += 8192 * 2 + 2048 + (skylight ? 2048 : 0);
            }
        }

        byte[] data = new byte[dataSize];
        int offset = 0;
        if (neidContainer) {
            data[offset++] = 'N';
            data[offset++] = '1';
            data[offset++] = '6';
            data[offset++] = 'B';
            // Plane-major order: one plane for every selected section, then the next plane. The
            // reader walks the same order, so reordering either loop corrupts the data.
            for (int plane = 0; plane < 4; ++plane) {
                for (int index = 16; index < Math.min(24, storages.length); ++index) {
                    if ((mask & 1 << index) == 0) continue;
                    final ExtendedBlockStorage storage = storages[index];
                    final byte[] payload;
                    if (plane == 0) payload = invokeBytes(storage, "getBlockData");
                    else if (plane == 1) payload = invokeBytes(storage, "getBlockMeta");
                    else if (plane == 2) payload = storage.func_76661_k().field_76585_a;
                    else if (skylight) payload = storage.func_76671_l().field_76585_a;
                    else continue;
                    System.arraycopy(payload, 0, data, offset, payload.length);
                    offset += payload.length;
                }
            }
            return new HighSectionPayload(mask, 0, data);
        }
        // Vanilla order is block, meta, block light, sky light, then Add only for sections with an
        // addMask bit.
        for (int plane = 0; plane < 5; ++plane) {
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                if (plane == 4 && (addMask & 1 << index) == 0) continue;
                final ExtendedBlockStorage storage = storages[index];
                final byte[] payload;
                if (plane == 0) payload = storage.func_76658_g();
                else if (plane == 1) payload = storage.func_76669_j().field_76585_a;
                else if (plane == 2) payload = storage.func_76661_k().field_76585_a;
                else if (plane == 3) {
                    if (!skylight) continue;
                    payload = storage.func_76671_l().field_76585_a;
                } else payload = storage.func_76660_i().field_76585_a;
                System.arraycopy(payload, 0, data, offset, payload.length);
                offset += payload.length;
            }
        }
        return new HighSectionPayload(mask, addMask, data);
    }

    private static void writeHeightHeader(final PacketBuffer data) throws IOException {
        // The reader rejects any other magic or version, so both values must change together on
        // both sides.
        data.writeInt(1179997240);
        data.writeByte(1);
    }

    private static void readHeightHeader(final PacketBuffer data) throws IOException {
        final int magic = data.readInt();
        final int version = data.readUnsignedByte();
        if (magic != 1179997240
            || version != 1) {
            throw new IOException("Unsupported Futura height sidecar "
                + Integer.toHexString(magic) + '/' + version);
        }
    }

    private static void writeHighPayload(final PacketBuffer data, byte[] payload,
        final int mask, final int addMask) throws IOException {
        if (payload == null) payload = new byte[0];
        // Each mask travels as one byte and is rebuilt by joinMasks on read.
        data.writeByte(FuturaHeightPacket120.highMask(mask));
        data.writeByte(FuturaHeightPacket120.highMask(addMask));
        data.writeInt(payload.length);
        data.writeBytes(payload);
    }

    private static HighSectionPayload readHighPayload(final PacketBuffer data) throws IOException {
        final int mask = FuturaHeightPacket120.joinMasks(0, data.readUnsignedByte());
        final int addMask = FuturaHeightPacket120.joinMasks(0, data.readUnsignedByte());
        final int size = data.readInt();
        // A negative or oversized length fails before allocating, so one bad int cannot request a
        // huge array.
        if (size < 0 || size > 393472) {
            throw new IOException("Invalid high-section payload " + size);
        }
        final byte[] payload = new byte[size];
        data.readBytes(payload);
        return new HighSectionPayload(mask, addMask, payload);
    }

    private static int intField(final Object packet, final String... names) {
        Object value = getField(packet, names);
        // A missing or non-numeric field reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static void applyHighSections(
        final int chunkX, final int chunkZ, final byte[] payload,
        final int mask, final int addMask) {
        // A zero mask means nothing was sent and leaves the chunk untouched.
        if (payload == null || mask == 0) return;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            WorldClient world = mc.field_71441_e;
            if (world == null) return;
            Chunk chunk = world.func_72964_e(chunkX, chunkZ);
            applyHighSectionArrays(chunk, payload, mask, addMask);
            // Marks the 16x16 column from y 256 to 383 for re-rendering.
            world.func_147458_c(
                chunkX << 4, 256, chunkZ << 4,
                (chunkX << 4) + 15, 383, (chunkZ << 4) + 15);
        } catch (Throwable t) {
            LOGGER.error("Could not apply Futura high sections for chunk "
                + chunkX + ',' + chunkZ, t);
        }
    }

    private static void applyHighSectionArrays(
        final Chunk chunk, final byte[] payload, final int mask,
        final int addMask) throws Exception {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        final boolean skylight = !chunk.field_76637_e.field_73011_w.field_76576_e;
        // The layout is chosen from the marker in the payload itself, not from what the receiving
        // storage supports.
        final boolean neidContainer =
            payload.length >= 4 && payload[0] == 'N' && payload[1] == '1'
            && payload[2] == '6' && payload[3] == 'B';
        int offset = neidContainer ? 4 : 0;
        // Missing sections are created before any plane is read. Every plane loop below expects
        // each masked index to be non-null.
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            if ((mask & 1 << index) != 0 && storages[index] == null) {
                storages[index] = new ExtendedBlockStorage(index << 4, skylight);
            }
        }
        if (neidContainer) {
            for (int plane = 0; plane < 4; ++plane) {
                for (int index = 16; index < Math.min(24, storages.length); ++index) {
                    if ((mask & 1 << index) == 0) continue;
                    if (plane == 3 && !skylight) continue;
                    final ExtendedBlockStorage storage = storages[index];
                    // Sizes must match extractHighSections. The sky plane is present only when the
                    // receiving world has sky light, so both sides must agree on it.
                    final int length = plane < 2 ? 4096 * 2 : 2048;
                    requirePayload(payload, offset, length);
                    if (plane == 0)
                        invokeStorageSetter(storage, "setBlockData", payload, offset);
                    else if (plane == 1)
                        invokeStorageSetter(storage, "setBlockMeta", payload, offset);
                    else if (plane == 2)
                        System.arraycopy(payload, offset,
                            storage.func_76661_k().field_76585_a, 0, length);
                    else
                        System.arraycopy(payload, offset,
                            storage.func_76671_l().field_76585_a, 0, length);
                    offset += length;
                }
            }
        } else {
        for (int plane = 0; plane < 5; ++plane) {
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                if (plane == 4 && (addMask & 1 << index) == 0) continue;
                final ExtendedBlockStorage storage = storages[index];
                final int length = plane == 0 ? 4096 : 2048;
                if (plane == 3 && !skylight) continue;
                requirePayload(payload, offset, length);
                // A fresh array per plane keeps the storage from holding a view into the packet
                // buffer.
                byte[] copy = new byte[length];
                System.arraycopy(payload, offset, copy, 0, length);
                offset += length;
                if (plane == 0) storage.func_76664_a(copy);
                else if (plane == 1) storage.func_76668_b(new NibbleArray(copy, 4));
                else if (plane == 2) storage.func_76659_c(new NibbleArray(copy, 4));
                else if (plane == 3) storage.func_76666_d(new NibbleArray(copy, 4));
                else storage.func_76673_a(new NibbleArray(copy, 4));
            }
        }
        }
        // Leftover bytes mean the layouts disagree. By this point the sections have already been
        // written.
        if (offset != payload.length) {
            throw new IOException("High-section payload trailing bytes "
                + (payload.length - offset));
        }
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            if ((mask & 1 << index) == 0) continue;
            // Vanilla sections sent without an Add plane drop their old one;
            // every received section has its block counters refreshed.
            if (!neidContainer && (addMask & 1 << index) == 0) {
                storages[index].func_76676_h();
            }
            storages[index].func_76672_e();
        }
        chunk.func_76630_e();
    }

    private static void requirePayload(
        final byte[] payload, final int offset, final int length) throws IOException {
        // Checked before every copy, so a short payload fails with an IOException instead of an
        // array index error.
        if (offset < 0 || length < 0 || offset + length > payload.length) {
            throw new IOException("Truncated high-section payload at "
                + offset + '/' + payload.length + " need " + length);
        }
    }

    private static boolean hasMethod(final Object instance, final String name) {
        try {
            // Finds only public no-argument methods. Any failure reads as absent.
            instance.getClass().getMethod(name);
            return true;
        } catch (final Throwable ignored) {
            return false;
        }
    }

    private static byte[] invokeBytes(final Object instance, final String name) {
        try {
            // Unlike hasMethod, a failure here is thrown, because the sizes were already computed
            // from these planes.
            return (byte[]) instance.getClass().getMethod(name).invoke(instance);
        } catch (final Throwable t) {
            throw new IllegalStateException("Cannot read NEID high section via " + name, t);
        }
    }

    private static void invokeStorageSetter(final Object instance, final String name,
        final byte[] data, final int offset) throws Exception {
        instance.getClass().getMethod(name, byte[].class, int.class).invoke(instance, data, offset);
    }

    private static final class HighSectionPayload {
        final int sectionMask;
        final int addMask;
        final byte[] data;

        HighSectionPayload(final int sectionMask, final int addMask, final byte[] data) {
            this.sectionMask = sectionMask;
            this.addMask = addMask;
            this.data = data;
        }
    }

    private static void applyBiomeIds(final Object packet, final int[] biomes) {
        Integer x = (Integer) getField(packet, "field_149284_a", "chunkX", "xPosition");
        Integer z = (Integer) getField(packet, "field_149282_b", "chunkZ", "zPosition");
        if (x != null && z != null) applyBiomeIds(x.intValue(), z.intValue(), biomes);
    }

    private static void applyBiomeIds(final int chunkX, final int chunkZ, final int[] biomes) {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            WorldClient world = mc.field_71441_e;
            if (world == null) return;
            Chunk chunk = world.func_72964_e(chunkX, chunkZ);
            // Exactly 256 entries are copied. The packet arrays always have that length, since
            // readBiomeIds allocates 256.
            int[] target = getExtendedBiomeArray(chunk);
            System.arraycopy(biomes, 0, target, 0, 256);
            // Records the chunk in VALIDATED_OCEAN_BIOME_CHUNKS after the client copy. The weak
            // key lets the entry go when the chunk is collected.
            VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
        } catch (Throwable t) {
            LOGGER.error("Could not apply extended biome packet for chunk "
                + chunkX + ',' + chunkZ, t);
        }
    }
}
