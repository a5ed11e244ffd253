/*
 * Connects the owned Nether to the optional Netherlicious mod through reflection. It builds that
 * mod's biome selector, drives its chunk provider to paint surfaces and decorate chunks, and reads
 * its biome colours for fog. registry() caches a biome table indexed by ID and rebuilds it
 * whenever the transformer's revision counter changes. Surface wraps one foreign chunk provider
 * whose nether bridge generator does nothing, so only its surface and population code does work.
 * Every reflective failure surfaces as an IllegalStateException.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.common.serverutils.GenerationReferenceCleanup;

import cpw.mods.fml.common.Loader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.structure.MapGenNetherBridge;

/** Optional DelirusCrux Netherlicious integration through reflection only. */
public final class NetherliciousCompat116 {
    /**
     * Inside a NetherFeatureRegion116 the update is scheduled at the block's own tick rate instead
     * of run immediately. In any other world the block's update method runs at once with the given
     * random.
     */
    public static void updateGeneratedLava(Block block, World world,int x,int y,int z,Random random){
        if(world instanceof NetherFeatureRegion116) world.func_147464_a(x,y,z,block,block.func_149738_a(world));
        else block.func_149674_a(world,x,y,z,random);
    }

    /**
     * Biome table indexed by ID, and the transformer revision it was built from; -1 forces a build
     * on first call.
     */
    private static BiomeGenBase[] registry;
    private static int revision = -1;
    public static boolean active() { return HTGT6Config.NETHERLICIOUS_COMPATIBILITY && (Loader.isModLoaded("netherlicious") || Loader.isModLoaded("Netherlicious")); }
    public static synchronized BiomeGenBase[] registry() {
        // The array is filled from the transformer's snapshot before it is published. IDs outside
        // 0..65535 are skipped, and a later biome with a duplicate ID overwrites the earlier one.
        if (registry == null || revision != HTGT6Transformer.biomeRegistryRevision116) {
            BiomeGenBase[] next = new BiomeGenBase[65536];
            for (BiomeGenBase b : HTGT6Transformer.getRegisteredBiomesSnapshot120()) if (b.field_76756_M >= 0 && b.field_76756_M < next.length) next[b.field_76756_M] = b;
            registry = next; revision = HTGT6Transformer.biomeRegistryRevision116;
        }
        return registry;
    }
    /**
     * True only when a living entity's world uses the owned Nether provider; a null entity or
     * world gives false.
     */
    public static boolean ownsFog(EntityLivingBase entity){ return entity!=null&&entity.field_70170_p!=null&&entity.field_70170_p.field_73011_w instanceof WorldProviderNether116; }
    /**
     * Netherlicious biomes are recognised by their class's package prefix; null is never foreign.
     */
    public static boolean foreign(BiomeGenBase b) { return b != null && b.getClass().getName().startsWith("DelirusCrux.Netherlicious."); }
    /**
     * Returns null when integration is inactive. Otherwise it constructs the mod's chunk manager
     * from the seed and the WorldType constant shown.
     */
    public static WorldChunkManager manager(long seed) {
        if (!active()) return null;
        try { return (WorldChunkManager) Class.forName("DelirusCrux.Netherlicious.Dimension.NetherWorldChunkManager").getConstructor(long.class, WorldType.class).newInstance(seed, WorldType.field_77137_b); }
        catch (Exception e) { throw new IllegalStateException("Cannot create Netherlicious biome selector", e); }
    }
    public static final class Surface {
        private final IChunkProvider provider; private final Method replace; private final Field random, worldField;
        /**
         * Builds the mod's chunk provider for this world and its seed, and keeps its
         * replaceBlocksForBiome method and its private hellRNG and worldObj fields.
         * genNetherBridge is replaced by a generator whose generate and structure-start checks do
         * nothing, so this delegate never places fortress pieces.
         */
        public Surface(World world) {
            try { Class<?> type = Class.forName("DelirusCrux.Netherlicious.Dimension.NetherChunkProvider"); this.provider = (IChunkProvider) type.getConstructor(World.class, long.class).newInstance(world, world.func_72905_C()); this.replace = type.getMethod("replaceBlocksForBiome", int.class, int.class, Block[].class, BiomeGenBase[].class); this.random = type.getDeclaredField("hellRNG"); this.random.setAccessible(true); this.worldField = type.getDeclaredField("worldObj"); this.worldField.setAccessible(true); Field f = type.getDeclaredField("genNetherBridge"); f.setAccessible(true); f.set(provider, new MapGenNetherBridge() { @Override public void func_151539_a(IChunkProvider p,World w,int x,int z,Block[] b){} @Override public boolean func_75051_a(World w,Random r,int x,int z){return false;} }); }
            catch (Exception e) { throw new IllegalStateException("Cannot create Netherlicious surface delegate", e); }
        }
        public void apply(Block[] blocks,int cx,int cz,BiomeGenBase[] biomes){
            // When no column has a Netherlicious biome, blocks are left untouched.
            boolean any=false; for(BiomeGenBase b:biomes) any|=foreign(b); if(!any)return;
            // The mod works on a 32768-entry array with column (x,z) at (x*16+z)*128. Each
            // column's 128 entries are copied there as one contiguous run starting at
            // index(x,0,z). For example, column x=1, z=2 starts at 18*128 = 2304.
            Block[] legacy=new Block[32768]; for(int x=0;x<16;x++)for(int z=0;z<16;z++)System.arraycopy(blocks,NetherTerrain116.index(x,0,z),legacy,(x*16+z)*128,128);
            // The mod's RNG is reseeded from the chunk coordinates before every call, so a chunk's
            // surface does not depend on generation order. For cx=1, cz=0 the seed is
            // 341873128712.
            try { ((Random)random.get(provider)).setSeed(cx*341873128712L+cz*132897987541L); replace.invoke(provider,cx,cz,legacy,biomes); } catch(Exception e){throw new IllegalStateException("Netherlicious surface generation failed",e);} 
            // Only columns whose own biome (indexed x+z*16) is foreign are copied back. Each
            // copied column then gets Blocks.field_150357_h at y 0 and y 127.
            for(int x=0;x<16;x++)for(int z=0;z<16;z++)if(foreign(biomes[x+z*16])){System.arraycopy(legacy,(x*16+z)*128,blocks,NetherTerrain116.index(x,0,z),128);blocks[NetherTerrain116.index(x,0,z)]=Blocks.field_150357_h;blocks[NetherTerrain116.index(x,127,z)]=Blocks.field_150357_h;} 
        }
        /**
         * Points the delegate's worldObj at the region so decoration lands there, and restores the
         * previous world even when decoration fails. The biome sampled at the chunk's +16,+16
         * corner is passed with the region to GenerationReferenceCleanup.clear on every exit path.
         */
        public void populate(NetherFeatureRegion116 region,int cx,int cz){ BiomeGenBase decorated=region.func_72807_a(cx*16+16,cz*16+16); Object previous=null; try{ previous=worldField.get(provider); worldField.set(provider,region); provider.func_73153_a(region.func_72863_F(),cx,cz);}catch(Exception e){throw new IllegalStateException("Netherlicious population failed",e);}finally{ try{ if(previous!=null)worldField.set(provider,previous);}catch(Exception e){throw new IllegalStateException(e);} finally{ GenerationReferenceCleanup.clear(decorated,region);} }}
    }
    /**
     * Overwrites the chunk's 256 extended biome IDs with what the world's chunk manager reports
     * for the 16x16 columns at chunk position times 16. Returns the same chunk.
     */
    public static Chunk completeChunk(Chunk chunk, World world) {
        BiomeGenBase[] biomes = world.func_72959_q().func_76933_b(null, chunk.field_76635_g * 16, chunk.field_76647_h * 16, 16, 16);
        int[] ids = HTGT6Transformer.getExtendedBiomeArray(chunk);
        for (int i = 0; i < 256; ++i) ids[i] = biomes[i].field_76756_M;
        return chunk;
    }

    /**
     * Reflected getBiomeColour methods, cached per biome class after the first lookup.
     */
    private static final Map<Class<?>, Method> fogMethods = new HashMap<Class<?>, Method>();

    /**
     * Each 8-bit channel is scaled to 30% and truncated. For example 0xFF8040 gives 76, 38 and 19,
     * which is 0x4C2613.
     */
    public static int fog(BiomeGenBase biome,int x,int y,int z){
        try{ Method m=fogMethods.get(biome.getClass()); if(m==null){m=biome.getClass().getMethod("getBiomeColour",int.class,int.class,int.class);fogMethods.put(biome.getClass(),m);} int rgb=((Number)m.invoke(biome,x,y,z)).intValue(); return((int)(((rgb>>16)&255)*.3)<<16)|((int)(((rgb>>8)&255)*.3)<<8)|(int)((rgb&255)*.3); }catch(Exception e){throw new IllegalStateException("Cannot read Netherlicious biome fog",e);} 
    }
    private NetherliciousCompat116() {}
}
