/*
 * Runs Bountiful block, entity and transformer hooks against an in-memory fake world and checks
 * their results. initialize fakes an FML Loader and builds a Grid, both via
 * sun.misc.Unsafe.allocateInstance without running constructors, then sets the World fields the
 * tested code reads. Grid stores blocks in a map from "x,y,z" strings to {block, meta} pairs, and
 * exposes flags that scenarios set (powered, requireWet, collision, ...) and counters they read
 * (removed, scheduled, ...). main passes one shared Grid through the scenarios in order; most
 * scenarios that place blocks clear cells first. Any failed check throws IllegalStateException.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Bountiful;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockBountifulFenceGate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful.BlockInvertedDaylightDetector;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import cpw.mods.fml.common.LoadController;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.command.IEntitySelector;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.util.ForgeDirection;

public final class BountifulMechanicsFixture120 {
    /**
     * initialize must run first: every scenario that takes a Grid uses the one it returns, and the
     * Loader stub and Bootstrap are set up inside it.
     */
    public static void main(String[] args) throws Exception {
        Grid grid = initialize();
        daylight();
        gates(grid);
        sponge(grid);
        landing(grid);
        water(grid);
        rabbits(grid);
        furnace();
        System.out.println("Bountiful mechanics OK: daylight, gates, sponge, landing, Depth Strider, rabbit NBT, furnace");
    }

    public static Grid initialize() throws Exception {
        // Allocate the FML loader and the world without running their constructors.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Field instanceField = Loader.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        // Loader.instance is replaced by an unconstructed Loader. Its modController is then set to
        // a LoadController built around that same object, which Loader.instance() now returns.
        instanceField.set(null, unsafeClass.getMethod("allocateInstance", Class.class)
                .invoke(unsafe, Loader.class));
        Field controllerField = Loader.class.getDeclaredField("modController");
        controllerField.setAccessible(true);
        controllerField.set(instanceField.get(null), new LoadController(Loader.instance()));
        Bootstrap.func_151354_b();

        // Because Grid is allocated without a constructor, World's constructor never runs and no
        // field initializers apply. Every field the scenarios need, including both HashMaps, is
        // therefore set by hand below.
        Grid grid = (Grid) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, Grid.class);
        grid.cells = new HashMap<String, Object[]>();
        Field provider = World.class.getDeclaredField("field_73011_w");
        provider.setAccessible(true);
        provider.set(grid, new WorldProviderSurface());
        Field randomField = World.class.getDeclaredField("field_73012_v");
        randomField.setAccessible(true);
        // Seed 1 makes random draws inside tested code repeat from run to run.
        randomField.set(grid, new Random(1L));
        // With loaded set, func_72899_e and func_72904_c report true and isSideSolid asks the
        // stored block instead of returning the fallback.
        grid.loaded = true;
        grid.tiles = new HashMap<String, TileEntity>();
        grid.rules = new GameRules();
        Field entityListField = World.class.getDeclaredField("field_72996_f");
        entityListField.setAccessible(true);
        // func_72872_a scans this list for entity queries, and it starts empty. Entities created
        // later with new are not added to it, because func_72838_d does not add them.
        entityListField.set(grid, new ArrayList<Object>());
        grid.field_73013_u = EnumDifficulty.NORMAL;
        return grid;
    }

    /**
     * Walks all 256 pairs of sky and dark in 0..15. For example, sky 10 and dark 3 expect 15 - 10
     * + 3 = 8, while sky 0 and dark 5 give 20, which is capped at 15.
     */
    static void daylight() {
        for (int sky = 0; sky <= 15; sky++) {
            for (int dark = 0; dark <= 15; dark++) {
                require(BlockInvertedDaylightDetector.invertedPower(sky, dark)
                        == Math.min(15, 15 - sky + dark), "raw inverse sky power");
            }
        }
    }

    /**
     * The gate reads power through Grid.func_72864_z, which returns the powered flag. Powering the
     * gate must set meta 12. A meta forced to 8 must survive a second update while power is
     * unchanged. Removing power must bring the meta to 0.
     */
    static void gates(Grid grid) {
        BlockBountifulFenceGate gate =
                (BlockBountifulFenceGate) BountifulContent.woodFenceGates[0];
        // Grid ignores the flags argument; only the block and meta 0 are stored.
        grid.func_147465_d(0, 10, 0, gate, 0, 2);
        grid.powered = true;
        gate.func_149695_a(grid, 0, 10, 0, Blocks.field_150451_bX);
        require(grid.func_72805_g(0, 10, 0) == 12, "rising power opens gate");
        // func_72921_c rewrites the meta while keeping the stored block, so this closes the gate
        // by hand while powered stays true.
        grid.func_72921_c(0, 10, 0, 8, 2);
        gate.func_149695_a(grid, 0, 10, 0, Blocks.field_150348_b);
        require(grid.func_72805_g(0, 10, 0) == 8,
                "constant power preserves manually closed gate");
        // The collision box of the powered, closed gate must have its field_72339_c at 0.375.
        near(gate.func_149668_a(grid, 0, 10, 0).field_72339_c, 0.375, "powered closed gate axis");
        grid.powered = false;
        gate.func_149695_a(grid, 0, 10, 0, Blocks.field_150350_a);
        require(grid.func_72805_g(0, 10, 0) == 0, "falling power clears powered state");
    }

    /**
     * In a cleared grid, the sponge sits at the origin cell and field_150355_j fills the rest of
     * the 11x11x11 cube around it, which is 1331 - 1 = 1330 blocks.
     */
    static void sponge(Grid grid) {
        grid.cells.clear();
        grid.func_147465_d(0, 10, 0, BountifulContent.sponge, 0, 2);
        for (int x = -5; x <= 5; x++) {
            for (int y = 5; y <= 15; y++) {
                for (int z = -5; z <= 5; z++) {
                    if (x != 0 || y != 10 || z != 0) {
                        grid.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 2);
                    }
                }
            }
        }
        // removed counts only writes of field_150350_a over field_150355_j. requireWet makes every
        // func_147459_d call assert that the sponge's meta is already 1.
        grid.removed = 0;
        grid.requireWet = true;
        BountifulContent.sponge.func_149695_a(grid, 0, 10, 0, Blocks.field_150355_j);
        require(grid.removed == 64 && grid.func_72805_g(0, 10, 0) == 1,
                "sponge removes at most 64 water blocks");
        // A second update on the now wet sponge must leave removed at 64, so nothing more is
        // absorbed.
        BountifulContent.sponge.func_149695_a(grid, 0, 10, 0, Blocks.field_150355_j);
        require(grid.removed == 64, "wet sponge cannot absorb again");
        // Cleared so that later func_147459_d calls skip the wet-meta assertion.
        grid.requireWet = false;

        grid.cells.clear();
        grid.func_147465_d(0, 10, 0, BountifulContent.sponge, 0, 2);
        // A single row of seven blocks at x = 1..7. Cells 1 through 6 are within reach and x = 7
        // is not, so only x = 6 and x = 7 are checked.
        for (int x = 1; x <= 7; x++) {
            grid.func_147465_d(x, 10, 0, Blocks.field_150355_j, 0, 2);
        }
        BountifulContent.sponge.func_149695_a(grid, 0, 10, 0, Blocks.field_150355_j);
        require(grid.func_147439_a(6, 10, 0) == Blocks.field_150350_a
                        && grid.func_147439_a(7, 10, 0) == Blocks.field_150355_j,
                "six-step absorption depth");
    }

    static void landing(Grid grid) {
        grid.cells.clear();
        // The block at y 9 is directly under the entity placed at y 10.
        grid.func_147465_d(0, 9, 0, BountifulContent.slimeBlock, 0, 2);
        EntityPig pig = new EntityPig(grid);
        pig.func_70107_b(0.5D, 10.0D, 0.5D);
        pig.field_70122_E = true;
        pig.field_70181_x = -1.25D;
        // With field_70122_E true and vertical motion -1.25, a living entity is expected to get
        // back the full 1.25.
        near(HTGT6Transformer.slimeLanding120(pig), 1.25D, "living collision-time bounce");
        pig.func_70095_a(true);
        near(HTGT6Transformer.slimeLanding120(pig), 0.0D, "sneaking suppresses bounce");

        EntityItem item = new EntityItem(grid);
        // The item's y is offset by its own field_70129_M before func_70107_b places it.
        item.func_70107_b(0.5D, 10.0F + item.field_70129_M, 0.5D);
        item.field_70122_E = true;
        item.field_70181_x = -1.25D;
        // A nonliving entity is expected to get 1.0, which is 0.8 of the 1.25 fall.
        near(HTGT6Transformer.slimeLanding120(item), 1.0D, "nonliving bounce factor");
        // Replacing the block under the item with field_150348_b must give 0 vertical motion.
        grid.func_147465_d(0, 9, 0, Blocks.field_150348_b, 0, 2);
        near(HTGT6Transformer.slimeLanding120(item), 0.0D, "ordinary floor stops vertical motion");
    }

    /**
     * The pig is grounded and given 0.1 through func_70659_e. Without the enchantment, drag must
     * stay at the 0.8 passed in.
     */
    static void water(Grid grid) {
        EntityPig pig = new EntityPig(grid);
        pig.field_70122_E = true;
        pig.func_70659_e(0.1F);
        near(HTGT6Transformer.depthDrag120(0.8D, pig), 0.8D, "unenchanted drag unchanged");
        ItemStack boots = new ItemStack(Items.field_151175_af);
        boots.func_77966_a(BountifulContent.depthStrider, 3);
        // Slot 1 takes the boots enchanted with depthStrider at level 3.
        pig.func_70062_b(1, boots);
        near(HTGT6Transformer.depthDrag120(0.8D, pig), 0.54600006D, "level III grounded drag");
        // The expected values fit a move from 0.02 toward the pig's 0.1 by 3/3 on the ground and
        // 1.5/3 in the air. That gives 0.02 + 0.08 × 1 = 0.10 and 0.02 + 0.08 × 0.5 = 0.06.
        near(HTGT6Transformer.depthAcceleration120(0.02F, pig), 0.10D, "level III ground acceleration");
        pig.field_70122_E = false;
        near(HTGT6Transformer.depthAcceleration120(0.02F, pig), 0.06D, "airborne effectiveness halved");
    }

    static void rabbits(Grid grid) {
        near(EntityBountifulRabbit.jumpImpulse(0.6D, true), 0.20D, "slow rabbit jump");
        near(EntityBountifulRabbit.jumpImpulse(1.0D, true), 0.50D, "obstacle jump");
        near(EntityBountifulRabbit.jumpImpulse(1.0D, false), 0.30D, "ordinary jump");
        // The round trip writes a default tag, overwrites MoreCarrotTicks with 37, reads the tag
        // back, then writes into a fresh tag. The value can only survive if both the read and the
        // write handle that key.
        EntityBountifulRabbit rabbit = new EntityBountifulRabbit(grid);
        NBTTagCompound tag = new NBTTagCompound();
        rabbit.func_70014_b(tag);
        tag.func_74768_a("MoreCarrotTicks", 37);
        rabbit.func_70037_a(tag);
        NBTTagCompound saved = new NBTTagCompound();
        rabbit.func_70014_b(saved);
        require(saved.func_74762_e("MoreCarrotTicks") == 37, "carrot cooldown survives reload");

        // nextFloat always returns 0.5, so lootingBonus sees 0.5 × 3 = 1.5. That rounds to 2,
        // while truncation would give 1.
        Random half = new Random() {
            @Override public float nextFloat() { return 0.5F; }
        };
        require(EntityBountifulGuardian.lootingBonus(half, 3) == 2,
                "Looting uses rounded float");
    }

    static void furnace() {
        // The sponge is registered under "fixture_sponge" before ItemStacks are built from it,
        // because an unregistered block has no item for the stack.
        GameRegistry.registerBlock(BountifulContent.sponge, "fixture_sponge");
        TileEntityFurnace furnace = new TileEntityFurnace();
        // Meta 1 is the value the sponge scenario expects after absorbing. The hook must turn the
        // field_151133_ar in slot 1 into field_151131_as.
        furnace.func_70299_a(0, new ItemStack(BountifulContent.sponge, 1, 1));
        furnace.func_70299_a(1, new ItemStack(Items.field_151133_ar));
        HTGT6Transformer.spongeBucket120(furnace);
        require(furnace.func_70301_a(1).func_77973_b() == Items.field_151131_as,
                "wet sponge fills fuel bucket");

        // With meta 0 in slot 0, the field_151133_ar in slot 1 must come out unchanged.
        furnace.func_70299_a(0, new ItemStack(BountifulContent.sponge, 1, 0));
        furnace.func_70299_a(1, new ItemStack(Items.field_151133_ar));
        HTGT6Transformer.spongeBucket120(furnace);
        require(furnace.func_70301_a(1).func_77973_b() == Items.field_151133_ar,
                "dry sponge does not fill bucket");
    }

    /**
     * Uses an absolute tolerance of 1e-6 and appends the actual value to the failure message.
     */
    static void near(double actual, double expected, String message) {
        require(Math.abs(actual - expected) < 1.0E-6D, message + ": " + actual);
    }

    static void require(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    /**
     * A World whose block and meta reads, writes, power, light, collisions, entity queries and
     * notifications are served from its own fields and maps.
     */
    public static final class Grid extends World {
        HashMap<String, Object[]> cells;
        boolean powered;
        boolean requireWet;
        int removed;

        private Grid() {
            super(null, "fixture", (WorldProvider) null, (WorldSettings) null, null);
        }

        /**
         * A missing cell reads as field_150350_a here and as meta 0 in func_72805_g.
         */
        @Override public Block func_147439_a(int x, int y, int z) {
            Object[] cell = cells.get(x + "," + y + "," + z);
            return cell == null ? Blocks.field_150350_a : (Block) cell[0];
        }

        @Override public int func_72805_g(int x, int y, int z) {
            Object[] cell = cells.get(x + "," + y + "," + z);
            return cell == null ? 0 : ((Integer) cell[1]).intValue();
        }

        /**
         * When rejectWrites is set, nothing is stored and false is returned. Otherwise each call
         * stores a new {block, meta} pair under the "x,y,z" key, and the water count is checked
         * against the old block before it is replaced.
         */
        @Override public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
            if (rejectWrites) return false;
            if (block == Blocks.field_150350_a && func_147439_a(x, y, z) == Blocks.field_150355_j) {
                removed++;
            }
            cells.put(x + "," + y + "," + z, new Object[] { block, Integer.valueOf(meta) });
            return true;
        }

        /**
         * Keeps the block that is already in the cell and changes only its meta, so the removal
         * count cannot change here.
         */
        @Override public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
            return func_147465_d(x, y, z, func_147439_a(x, y, z), meta, flags);
        }

        @Override public boolean func_72864_z(int x, int y, int z) { return powered; }

        protected IChunkProvider func_72970_h() { return null; }

        protected int func_152379_p() { return 0; }

        @Override public boolean func_72899_e(int x, int y, int z) { return loaded; }
        public boolean loaded;

        /**
         * When loaded is false, the caller's fallback is returned without looking at the block.
         */
        @Override public boolean isSideSolid(int x, int y, int z, ForgeDirection side, boolean fallback) {
            return loaded ? func_147439_a(x, y, z).isSideSolid(this, x, y, z, side) : fallback;
        }

        @Override public boolean func_72904_c(int x, int y, int z, int sx, int sy, int sz) { return loaded; }

        /**
         * With collision set, the query box itself is returned as the only hit, so any movement
         * collides. With realBlockCollisions set, each block in the box adds its boxes. The y loop
         * starts one layer below the box floor so that blocks whose collision box reaches above
         * their own cell are still found.
         */
        @Override public List func_72945_a(Entity entity, AxisAlignedBB box) {
            if (collision) return Collections.<Object>singletonList(box);
            List<AxisAlignedBB> result = new ArrayList<AxisAlignedBB>();
            if (realBlockCollisions) {
                for (int x = MathHelper.func_76128_c(box.field_72340_a);
                        x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
                    for (int z = MathHelper.func_76128_c(box.field_72339_c);
                            z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
                        for (int y = MathHelper.func_76128_c(box.field_72338_b) - 1;
                                y <= MathHelper.func_76128_c(box.field_72337_e); y++) {
                            func_147439_a(x, y, z).func_149743_a(this, x, y, z, box, result, entity);
                        }
                    }
                }
            }
            return result;
        }

        public boolean collision;
        public boolean realBlockCollisions;
        @Override public boolean func_72953_d(AxisAlignedBB box) { return liquid; }
        public boolean liquid;
        @Override public int func_72957_l(int x, int y, int z) { return light; }
        @Override public int func_72883_k(int x, int y, int z) { return light; }
        /**
         * A Grid from initialize skips constructors, so this initializer, like those for sky and
         * biome, applies only to a constructed Grid. That grid starts with light 0, sky false and
         * biome null until they are set.
         */
        public int light = 15;
        /**
         * Counts scheduled ticks and keeps only the last delay; the block and position are
         * ignored.
         */
        @Override public void func_147464_a(int x, int y, int z, Block block, int delay) {
            scheduled++; lastDelay = delay;
        }
        public int scheduled;
        public int lastDelay;
        @Override public BiomeGenBase func_72807_a(int x, int z) { return biome; }
        public BiomeGenBase biome = BiomeGenBase.field_76776_l;
        /**
         * Sky is visible only when the sky flag is set and y is at or above skyFromY.
         */
        @Override public boolean func_72937_j(int x, int y, int z) { return sky && y >= skyFromY; }
        public boolean sky = true;
        public int skyFromY;
        public boolean func_72951_B(int x, int y, int z) { return rain; }
        public boolean rain;
        /**
         * Every entity is recorded in lastSpawn, even a rejected one. XP orb values are added to
         * spawnedExperience only when spawns are accepted.
         */
        @Override public boolean func_72838_d(Entity entity) {
            lastSpawn = entity;
            if (!rejectSpawns && entity instanceof EntityXPOrb) {
                spawnedExperience += ((EntityXPOrb) entity).field_70530_e;
            }
            return !rejectSpawns;
        }
        public boolean rejectSpawns;
        public boolean rejectWrites;
        public Entity lastSpawn;
        public int spawnedExperience;
        /**
         * Attaches the tile to this world with its coordinates and keys it the same way as cells,
         * so func_147438_o finds it at the same position.
         */
        @Override public void func_147455_a(int x, int y, int z, TileEntity tile) {
            tile.func_145834_a(this); tile.field_145851_c = x;
            tile.field_145848_d = y; tile.field_145849_e = z;
            tiles.put(x + "," + y + "," + z, tile);
        }
        @Override public TileEntity func_147438_o(int x, int y, int z) { return tiles.get(x + "," + y + "," + z); }
        public HashMap<String, TileEntity> tiles;
        @Override public long func_82737_E() { return time; }
        public long time;
        @Override public GameRules func_82736_K() { return rules; }
        public GameRules rules;
        @Override public void func_147471_g(int x, int y, int z) { blockUpdates++; }
        public int blockUpdates;
        @Override public void func_147476_b(int x, int y, int z, TileEntity tile) { }
        @Override public void func_147453_f(int x, int y, int z, Block block) { }
        @Override public Entity func_73045_a(int id) { return null; }
        /**
         * A linear scan of field_72996_f that skips dead entities (field_70128_L) and those whose
         * bounding box misses the query box.
         */
        @Override public List func_72872_a(Class type, AxisAlignedBB box) {
            List<Entity> result = new ArrayList<Entity>();
            for (Object value : this.field_72996_f) {
                Entity entity = (Entity) value;
                if (type.isInstance(entity) && !entity.field_70128_L
                        && entity.field_70121_D.func_72326_a(box)) result.add(entity);
            }
            return result;
        }
        /**
         * remove works by equality, so an excluded entity that is absent or null leaves the list
         * unchanged.
         */
        @Override public List func_72839_b(Entity excluded, AxisAlignedBB box) {
            List result = func_72872_a(Entity.class, box);
            result.remove(excluded);
            return result;
        }
        /**
         * A null selector keeps every match from func_72872_a; otherwise rejected entities are
         * removed in place through the iterator.
         */
        @Override public List func_82733_a(Class type, AxisAlignedBB box, IEntitySelector selector) {
            List result = func_72872_a(type, box);
            if (selector != null) {
                Iterator iterator = result.iterator();
                while (iterator.hasNext()) {
                    if (!selector.func_82704_a((Entity) iterator.next())) iterator.remove();
                }
            }
            return result;
        }
        public MovingObjectPosition rayHit;
        public boolean realRayTrace;
        /**
         * With realRayTrace set, World's own trace runs; otherwise the preset rayHit is returned,
         * which is null until a scenario sets it.
         */
        @Override public MovingObjectPosition func_72933_a(Vec3 start, Vec3 end) {
            return realRayTrace ? super.func_72933_a(start, end) : rayHit;
        }
        @Override public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end,
                boolean liquids, boolean ignore, boolean lineCheck) {
            return realRayTrace ? super.func_147447_a(start, end, liquids, ignore, lineCheck) : rayHit;
        }
        /**
         * Notifications check the sponge's fixed cell (0, 10, 0), not the notified position. Under
         * requireWet, the sponge must therefore set meta 1 before it notifies neighbours.
         */
        @Override public void func_147459_d(int x, int y, int z, Block block) {
            if (requireWet) require(func_72805_g(0, 10, 0) == 1,
                    "sponge must be wet before notifications");
        }
        @Override public void func_72889_a(EntityPlayer player,
                int id, int x, int y, int z, int data) { }
        public int entityStates;
        public int lastEntityState;
        /**
         * Counts entity status events and keeps the last state byte.
         */
        @Override public void func_72960_a(Entity entity, byte state) { entityStates++; lastEntityState = state; }
        public int particles;
        public double particleRed;
        public double particleGreen;
        public double particleBlue;
        /**
         * The three velocity arguments are stored as particleRed, particleGreen and particleBlue,
         * and each call adds one to particles.
         */
        @Override public void func_72869_a(String name, double x, double y, double z,
                double velocityX, double velocityY, double velocityZ) {
            particles++; particleRed = velocityX;
            particleGreen = velocityY; particleBlue = velocityZ;
        }
    }
}
