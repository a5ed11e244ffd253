/*
 * Keeps one record per bunker complex for each world, keyed by its centre chunk. Each record holds
 * the seed, entrance height, plan version and rejection flag, plus a 9x9 grid of Progress that
 * fills in as chunks are accessed. get loads the data from world storage or registers a new
 * instance, and create adds a complex and marks the data dirty. Saving writes every complex but
 * only the Progress entries that were touched, and loading skips malformed or out-of-range entries
 * rather than failing.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Saved plans and per-chunk progress of bunker complexes spanning 9x9 chunks. */
public final class FutureBunkerComplexData extends WorldSavedData {
	private static final String NAME = "HTGT6FutureBunkerComplexes";
	/**
	 * RADIUS_CHUNKS 4 gives a grid 9 chunks wide around the centre.
	 */
	public static final int VERSION = 1, RADIUS_CHUNKS = 4;
	private static final int WIDTH = RADIUS_CHUNKS * 2 + 1;
	/**
	 * Insertion order is kept, so complexes are saved in the order they were added.
	 */
	private final Map<Long, Start> starts = new LinkedHashMap<>();

	public FutureBunkerComplexData() { super(NAME); }
	public FutureBunkerComplexData(String name) { super(name); }
	/**
	 * Registering a new instance makes later calls for the same world return it, and lets the
	 * world save it once it is marked dirty.
	 */
	public static FutureBunkerComplexData get(World world) {
		FutureBunkerComplexData data = (FutureBunkerComplexData) world.perWorldStorage
				.func_75742_a(FutureBunkerComplexData.class, NAME);
		if (data == null) {
			data = new FutureBunkerComplexData();
			world.perWorldStorage.func_75745_a(NAME, data);
		}
		return data;
	}

	/**
	 * Packs x into the high 32 bits and z into the low 32, so each chunk pair gets its own key;
	 * (1, -1) gives 0x00000001FFFFFFFF.
	 */
	private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }
	public Start at(int centerChunkX, int centerChunkZ) { return starts.get(key(centerChunkX, centerChunkZ)); }
	public Collection<Start> starts() { return Collections.unmodifiableCollection(starts.values()); }
	public Start create(int centerChunkX, int centerChunkZ, long seed, int entranceHeight) {
		// An existing complex is returned unchanged, even if the seed or height differ.
		Start existing = at(centerChunkX, centerChunkZ);
		if (existing != null) return existing;
		if (!validStart(centerChunkX, centerChunkZ, entranceHeight)) {
			throw new IllegalArgumentException("Invalid bunker complex entrance");
		}
		// New complexes get plan version 7.
		Start start = new Start(centerChunkX, centerChunkZ, seed, entranceHeight, 7);
		starts.put(key(centerChunkX, centerChunkZ), start);
		func_76185_a();
		return start;
	}

	/** Accepts only centre chunks and entrance heights that are in range. */
	private static boolean validStart(int x, int z, int y) {
		// Keeps every chunk of the grid convertible to block coordinates: the largest centre x,
		// 134217723, puts the far edge at chunk 134217727, whose block x of 2147483632 still fits
		// in an int. The entrance height must be 0 or from 53 to 220.
		return x >= Integer.MIN_VALUE / 16 + RADIUS_CHUNKS
				&& x <= Integer.MAX_VALUE / 16 - RADIUS_CHUNKS
				&& z >= Integer.MIN_VALUE / 16 + RADIUS_CHUNKS
				&& z <= Integer.MAX_VALUE / 16 - RADIUS_CHUNKS
				&& (y == 0 || y >= 53 && y <= 220);
	}

	private static int index(int dx, int dz) {
		if (dx < -RADIUS_CHUNKS || dx > RADIUS_CHUNKS
				|| dz < -RADIUS_CHUNKS || dz > RADIUS_CHUNKS) {
			throw new IllegalArgumentException("Chunk outside bunker complex");
		}
		// Row-major over dz: (-4, -4) maps to 0, (0, 0) to 40 and (4, 4) to 80.
		return (dx + RADIUS_CHUNKS) + (dz + RADIUS_CHUNKS) * WIDTH;
	}

	public static final class Start {
		public final int x, z;
		public int entranceHeight;
		/**
		 * rejected and entranceHeight stay mutable after creation and are saved as they stand.
		 */
		public boolean rejected;
		public final long seed;
		public final int planVersion;
		private final Progress[] chunks = new Progress[WIDTH * WIDTH];
		private Start(int x, int z, long seed, int y, int planVersion) {
			this.x = x; this.z = z; this.seed = seed; entranceHeight = y; this.planVersion = planVersion;
		}
		public Progress progress(int dx, int dz) {
			int i = index(dx, dz);
			// Progress entries are created on first access.
			if (chunks[i] == null) chunks[i] = new Progress();
			return chunks[i];
		}
		/**
		 * Unlike progress, returns null for an untouched chunk without creating an entry, which
		 * saving relies on to skip it.
		 */
		public Progress peekProgress(int dx, int dz) { return chunks[index(dx, dz)]; }
	}

	public static final class Progress {
		public boolean placed;
		public int lootFilled;
		public int residents;
		public int guards;
	}

	public void func_76184_a(NBTTagCompound nbt) {
		starts.clear();
		// Data written under a different Version loads as empty, while data with no Version tag is
		// read normally.
		if (nbt.func_150297_b("Version", 3) && nbt.func_74762_e("Version") != VERSION) return;
		NBTTagList list = nbt.func_150295_c("Complexes", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound data = list.func_150305_b(i);
			if (!data.func_150297_b("X", 3) || !data.func_150297_b("Z", 3)
					|| !data.func_150297_b("Seed", 4)
					|| !data.func_150297_b("EntranceHeight", 3)) continue;
			int x = data.func_74762_e("X"), z = data.func_74762_e("Z");
			int entranceY = data.func_74762_e("EntranceHeight");
			// Invalid positions or heights are dropped, and when a centre appears twice only the
			// first copy is kept.
			if (!validStart(x, z, entranceY) || at(x, z) != null) continue;
			// A missing PlanVersion reads as VERSION (1); one of the wrong tag type counts as 0.
			int version = data.func_150297_b("PlanVersion", 3) ? data.func_74762_e("PlanVersion")
					: data.func_74764_b("PlanVersion") ? 0 : VERSION;
			Start start = new Start(x, z, data.func_74763_f("Seed"), entranceY, version);
			start.rejected = data.func_74767_n("Rejected");
			NBTTagList chunks = data.func_150295_c("Chunks", 10);
			for (int j = 0; j < chunks.func_74745_c(); j++) {
				NBTTagCompound saved = chunks.func_150305_b(j);
				if (!saved.func_150297_b("DX", 3) || !saved.func_150297_b("DZ", 3)) continue;
				int dx = saved.func_74762_e("DX"), dz = saved.func_74762_e("DZ");
				if (dx < -RADIUS_CHUNKS || dx > RADIUS_CHUNKS
						|| dz < -RADIUS_CHUNKS || dz > RADIUS_CHUNKS) continue;
				// Repeated entries for the same chunk are merged by OR, so flags and bits from any
				// copy survive; loot is limited to 16 bits, and residents and guards to 8.
				Progress progress = start.progress(dx, dz);
				progress.placed |= saved.func_74767_n("Placed");
				progress.lootFilled |= saved.func_74762_e("LootFilled") & 0xffff;
				progress.residents |= saved.func_74762_e("Residents") & 0xff;
				progress.guards |= saved.func_74762_e("Guards") & 0xff;
			}
			starts.put(key(x, z), start);
		}
	}

	@Override public void func_76187_b(NBTTagCompound nbt) {
		nbt.func_74768_a("Version", VERSION);
		NBTTagList list = new NBTTagList();
		for (Start start : starts.values()) {
			NBTTagCompound data = new NBTTagCompound();
			data.func_74768_a("X", start.x); data.func_74768_a("Z", start.z);
			data.func_74772_a("Seed", start.seed); data.func_74768_a("EntranceHeight", start.entranceHeight);
			data.func_74768_a("PlanVersion", start.planVersion);
			data.func_74757_a("Rejected", start.rejected);
			NBTTagList chunks = new NBTTagList();
			// Touched chunks are written row by row, starting at dz -4.
			for (int dz = -RADIUS_CHUNKS; dz <= RADIUS_CHUNKS; dz++)
			for (int dx = -RADIUS_CHUNKS; dx <= RADIUS_CHUNKS; dx++) {
				Progress progress = start.peekProgress(dx, dz);
				if (progress == null) continue;
				NBTTagCompound saved = new NBTTagCompound();
				saved.func_74768_a("DX", dx); saved.func_74768_a("DZ", dz);
				saved.func_74757_a("Placed", progress.placed);
				// The same masks as on load, so wider values are cut the same way before they are
				// written.
				saved.func_74768_a("LootFilled", progress.lootFilled & 0xffff);
				saved.func_74768_a("Residents", progress.residents & 0xff);
				saved.func_74768_a("Guards", progress.guards & 0xff);
				chunks.func_74742_a(saved);
			}
			data.func_74782_a("Chunks", chunks);
			list.func_74742_a(data);
		}
		nbt.func_74782_a("Complexes", list);
	}
}
