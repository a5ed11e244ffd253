/*
 * Remembers each redstone wire's last four-side connection shape per world, chunk and cell, and
 * acts when RedstoneWire116.sides yields a different shape. When it does, it marks the wire for
 * update and notifies the non-wire neighbours on each side whose bit changed. All cache access
 * holds the WORLDS lock; chunk and world unload events drop cached entries, and the weak world key
 * lets an unreferenced world's map be collected. remove clears a position once the wire is gone.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRedstoneWire;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class RedstoneShapeUpdates116 {

   /**
    * Layout is world, then chunk key, then cell key, then a 4-bit mask of connected sides.
    */
   private static final Map<World, Map<Long, Map<Integer, Integer>>> WORLDS = new WeakHashMap<>();

   /**
    * Chunk X fills the high 32 bits and chunk Z the low 32; masking Z keeps a negative Z from
    * sign-extending over X. Example x=16, z=-1 gives 0x1FFFFFFFF.
    */
   private static long chunk(int x, int z) {
      return (long)(x >> 4) << 32 ^ ((long)(z >> 4) & 4294967295L);
   }

   /**
    * y sits in bits 8 and up, local x in bits 4 to 7, local z in bits 0 to 3; x=17, y=64, z=3
    * gives 16384 | 16 | 3 = 16403.
    */
   private static int cell(int x, int y, int z) {
      return y << 8 | (x & 15) << 4 | z & 15;
   }

   public static void changed(BlockRedstoneWire source, World world, int x, int y, int z) {
      if(!world.field_72995_K && (source == Blocks.field_150488_af || source == RedstoneWire116.dot)) {
         // A position that no longer holds the wire loses its cached shape.
         if(world.func_147439_a(x, y, z) != source) {
            remove(world, x, y, z);
         } else {
            int shape = 0;
            int[] state = RedstoneWire116.sides(world, x, y, z);

            // Bit i follows the DX/DZ order used below: north, east, south, west.
            for(int i = 0; i < 4; ++i) {
               if(state[i] != 0) {
                  shape |= 1 << i;
               }
            }

            Integer previous;
            synchronized(WORLDS) {
               Map<Long, Map<Integer, Integer>> chunks = WORLDS.get(world);
               if(chunks == null) {
                  chunks = new HashMap<>();
                  WORLDS.put(world, chunks);
               }

               long chunk = chunk(x, z);
               Map<Integer, Integer> cells = chunks.get(chunk);
               if(cells == null) {
                  cells = new HashMap<>();
                  chunks.put(chunk, cells);
               }

               // put returns null the first time a cell is seen, which the checks below treat as
               // every side changed.
               previous = cells.put(cell(x, y, z), shape);
            }

            // Only notify when the connection shape actually changed
            if(previous == null || previous.intValue() != shape) {
               world.func_147471_g(x, y, z);
               int[] dx = new int[]{0, 1, 0, -1};
               int[] dz = new int[]{-1, 0, 1, 0};

               for(int i = 0; i < 4; ++i) {
                  // Only sides whose bit flipped are notified; e.g. previous 0b0101 and shape
                  // 0b0111 differ in bit 1, so only east is told.
                  if(previous == null || ((previous.intValue() ^ shape) & 1 << i) != 0) {
                     int nx = x + dx[i];
                     int nz = z + dz[i];
                     // Positions the world reports as absent are skipped.
                     if(world.func_72899_e(nx, y, nz)) {
                        Block neighbour = world.func_147439_a(nx, y, nz);
                        if(!(neighbour instanceof BlockRedstoneWire)) {
                           // Adjacent wires are left out; other neighbours are told of the change,
                           // and a normal-cube neighbour also passes it on to the blocks around
                           // it.
                           world.func_147460_e(nx, y, nz, source);
                           if(neighbour.func_149721_r()) {
                              world.func_147459_d(nx, y, nz, source);
                           }
                        }
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Does nothing if nothing is cached; removing a chunk's last cell also drops that chunk's map
    * so empty maps do not build up.
    */
   public static void remove(World world, int x, int y, int z) {
      synchronized(WORLDS) {
         Map<Long, Map<Integer, Integer>> chunks = WORLDS.get(world);
         if(chunks == null) {
            return;
         }

         Map<Integer, Integer> cells = chunks.get(Long.valueOf(chunk(x, z)));
         if(cells == null) {
            return;
         }

         cells.remove(Integer.valueOf(cell(x, y, z)));
         if(cells.isEmpty()) {
            chunks.remove(Long.valueOf(chunk(x, z)));
         }

      }
   }

   @SubscribeEvent
   public void unload(ChunkEvent.Unload event) {
      synchronized(WORLDS) {
         Map<Long, Map<Integer, Integer>> chunks = WORLDS.get(event.world);
         if(chunks != null) {
            // Chunk coordinates are turned into block coordinates so chunk() produces the same
            // key, e.g. chunk 2 becomes 32 and back to 2.
            chunks.remove(Long.valueOf(chunk(event.getChunk().field_76635_g << 4, event.getChunk().field_76647_h << 4)));
         }

      }
   }

   @SubscribeEvent
   public void unload(WorldEvent.Unload event) {
      synchronized(WORLDS) {
         WORLDS.remove(event.world);
      }
   }
}
