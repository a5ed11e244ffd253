/*
 * Loads extra overworld-type worlds by name, each with a dimension id that is saved in a
 * properties file and reused on later starts. started reads that file and loads each saved world
 * through target. stopped unregisters the named dimensions and empties both maps, so started must
 * run before any world or command use. target is the only path that creates a named world: it
 * assigns and saves an id, prepares the folder, registers the dimension, records it in NAMED and
 * builds the server world, and the command sits on top of it.
 */
package com.teltavel.htgt6.common.multiworld;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.Teleporter;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.storage.AnvilSaveHandler;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Named extra overworlds. Each one keeps its own save under {@code <world>/hitech6mw/<name>} and
 * the dimension id it was given first, stored in {@code <world>/hitech6mw/worlds.properties}.
 * "DIM<n>" names a dimension of the server itself.
 */
public final class HiTech6MultiWorld {
    private static final Logger LOG = LogManager.getLogger("HiTech6MW");
    private static final String FOLDER = "hitech6mw";
    /** Named world to its dimension, as saved. */
    private static final Map<String, Integer> DIMENSIONS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** Dimension ids of named worlds; they count as overworlds. */
    private static final Map<Integer, String> NAMED = new ConcurrentHashMap<>();
    /**
     * Set by started and cleared by stopped. target refuses named worlds while it is false, though
     * "DIM<n>" names and worlds the factory already holds are served before that check.
     */
    private static boolean running;

    private HiTech6MultiWorld() {}

    public static void init() {
        LOG.info("HiTech6 multiworld ready");
    }

    /** Registers the saved dimensions and loads every named world. */
    public static void started() {
        // Set before the loop because each target call below checks it.
        running = true;
        try {
            // readRegistry clears DIMENSIONS first. The saved names already have ids, so target
            // adds no entry while this loop walks the map.
            readRegistry();
            for (Map.Entry<String, Integer> entry : DIMENSIONS.entrySet()) {
                target(entry.getKey());
            }
        } catch (IOException e) {
            // Only IOException is wrapped; a saved value that isn't an integer throws
            // NumberFormatException out of readRegistry unchanged.
            throw new IllegalStateException("Cannot load HiTech6 multiworlds", e);
        }
    }

    public static void stopped() {
        running = false;
        // Skips ids that are no longer registered. After both maps are cleared, isOverworld is
        // true only for dimension 0 until the next start.
        for (Integer dimension : NAMED.keySet()) {
            if (DimensionManager.isDimensionRegistered(dimension)) DimensionManager.unregisterDimension(dimension);
        }
        NAMED.clear();
        DIMENSIONS.clear();
    }

    /** Dimension 0 and every named world are overworlds. */
    public static boolean isOverworld(World world) {
        if (world == null || world.field_73011_w == null) return false;
        int dimension = world.field_73011_w.field_76574_g;
        // NAMED is filled in target before the world is built, so a named world already counts
        // while it is being created.
        return dimension == 0 || NAMED.containsKey(dimension);
    }

    /**
     * The world for a name, loaded if needed. "DIM<n>" is dimension n of the server; any other
     * name is a named overworld, created on first use.
     */
    public static WorldServer target(String name) throws IOException {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("World name is empty");
        // A "DIM" prefix in any case followed by an integer picks a server dimension: "dim7" goes
        // to dimension(7) and "DIM-1" to dimension(-1). "DIMx" fails to parse and becomes a named
        // world below, and bare "DIM" is too short to match.
        if (name.regionMatches(true, 0, "DIM", 0, 3) && name.length() > 3) {
            int dimension;
            try {
                dimension = Integer.parseInt(name.substring(3));
            } catch (NumberFormatException e) {
                dimension = Integer.MIN_VALUE;
            }
            if (dimension != Integer.MIN_VALUE) return dimension(dimension);
        }
        // Named worlds may use only ASCII letters, digits, underscore and hyphen, which keeps the
        // name usable as a folder name.
        if (!name.matches("[A-Za-z0-9_-]+")) throw new IllegalArgumentException("Bad world name: " + name);
        WorldServer hybrid = MultiWorldServerFactory.loadedByName(name);
        if (hybrid != null) return hybrid;
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || !running) throw new IllegalStateException("Server is not running");
        Integer dimension = DIMENSIONS.get(name);
        // An id in NAMED whose world is still loaded is reused; otherwise the code below builds
        // the world again under the saved id.
        if (dimension != null && NAMED.containsKey(dimension)) {
            WorldServer loaded = DimensionManager.getWorld(dimension);
            if (loaded != null) return loaded;
        }
        // A new name gets the next free id, and the file is rewritten at once, so the id is kept
        // even if building the world fails afterwards.
        if (dimension == null) {
            dimension = DimensionManager.getNextFreeDimId();
            DIMENSIONS.put(name, dimension);
            writeRegistry();
        }
        File root = new File(DimensionManager.getCurrentSaveRootDirectory(), FOLDER);
        File folder = new File(root, name);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
        // Registered with provider type 0; an id that is still registered from an earlier load in
        // this run is left as it is.
        if (!DimensionManager.isDimensionRegistered(dimension)) DimensionManager.registerDimension(dimension, 0);
        NAMED.put(dimension, name);
        AnvilSaveHandler save = new AnvilSaveHandler(root, name, true);
        WorldServer overworld = DimensionManager.getWorld(0);
        // Settings are built from dimension 0's world info, so the main overworld must already be
        // loaded.
        WorldSettings settings = new WorldSettings(overworld.func_72912_H());
        // The steps run in a fixed order: create, prepare the world info for this id, initialize,
        // post the Forge load event, then report the world as loaded to the factory.
        WorldServer world = MultiWorldServerFactory.create(server, save, name, dimension, settings, new Profiler());
        MultiWorldServerFactory.prepareInfo(world.func_72912_H(), dimension);
        MultiWorldServerFactory.initialized(world);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        MultiWorldServerFactory.loaded(world);
        LOG.info("Loaded world {} as dimension {}", name, dimension);
        return world;
    }

    /**
     * Serves "DIM<n>" names: an unregistered id is rejected, and a registered one that isn't
     * loaded is initialized through DimensionManager and read back.
     */
    private static WorldServer dimension(int dimension) {
        if (!DimensionManager.isDimensionRegistered(dimension)) throw new IllegalArgumentException("Unknown dimension " + dimension);
        WorldServer world = DimensionManager.getWorld(dimension);
        if (world == null) {
            DimensionManager.initDimension(dimension);
            world = DimensionManager.getWorld(dimension);
        }
        if (world == null) throw new IllegalStateException("Cannot load dimension " + dimension);
        return world;
    }

    private static File registryFile() {
        return new File(new File(DimensionManager.getCurrentSaveRootDirectory(), FOLDER), "worlds.properties");
    }

    /**
     * Each key becomes a world name and each trimmed value its id; a missing file leaves
     * DIMENSIONS empty.
     */
    private static void readRegistry() throws IOException {
        DIMENSIONS.clear();
        File file = registryFile();
        if (!file.isFile()) return;
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        for (String name : properties.stringPropertyNames()) {
            DIMENSIONS.put(name, Integer.parseInt(properties.getProperty(name).trim()));
        }
    }

    /**
     * Rewrites the whole file from DIMENSIONS, creating the folder first; a write failure reaches
     * target as IOException.
     */
    private static void writeRegistry() throws IOException {
        File file = registryFile();
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
        Properties properties = new Properties();
        for (Map.Entry<String, Integer> entry : DIMENSIONS.entrySet()) {
            properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "HiTech6 multiworld dimensions");
        }
    }

    /** /hitech6mw list | load &lt;name&gt; | tp &lt;name&gt; */
    public static class Command extends CommandBase {
        @Override public String func_71517_b() { return "hitech6mw"; }
        @Override public String func_71518_a(ICommandSender sender) { return "/hitech6mw list | load <name> | tp <name>"; }
        @Override public int func_82362_a() { return 2; }

        /**
         * "list" alone prints the saved worlds; "load" or "tp" with exactly one name goes through
         * target; anything else throws the usage text.
         */
        @Override
        public void func_71515_b(ICommandSender sender, String[] args) {
            if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
                StringBuilder text = new StringBuilder("[HiTech6MW] Worlds:");
                for (Map.Entry<String, Integer> entry : DIMENSIONS.entrySet()) {
                    boolean loaded = DimensionManager.getWorld(entry.getValue()) != null;
                    text.append(' ').append(entry.getKey()).append(" (DIM").append(entry.getValue())
                        .append(loaded ? ", loaded)" : ")");
                }
                sender.func_145747_a(new ChatComponentText(text.toString()));
                return;
            }
            if (args.length != 2 || !(args[0].equalsIgnoreCase("load") || args[0].equalsIgnoreCase("tp"))) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            WorldServer world;
            try {
                world = target(args[1]);
            } catch (IOException | RuntimeException e) {
                throw new CommandException("[HiTech6MW] " + e.getMessage());
            }
            int dimension = world.field_73011_w.field_76574_g;
            if (args[0].equalsIgnoreCase("load")) {
                sender.func_145747_a(new ChatComponentText("[HiTech6MW] " + args[1] + " is loaded as DIM" + dimension));
                return;
            }
            EntityPlayerMP player = func_71521_c(sender);
            ChunkCoordinates spawn = world.func_72861_E();
            // A player already in the target dimension is only moved. Otherwise the transfer uses
            // a teleporter whose one override has an empty body, so that method does nothing
            // during the transfer.
            if (player.field_71093_bK != dimension) {
                MinecraftServer.func_71276_C().func_71203_ab().transferPlayerToDimension(player, dimension, new Teleporter(world) {
                    @Override public void func_77185_a(Entity entity, double x, double y, double z, float yaw) { }
                });
            }
            // The player lands on the centre of the spawn block: a spawn of (100, 64, -20) puts
            // them at (100.5, 64, -19.5).
            player.func_70634_a(spawn.field_71574_a + 0.5D, spawn.field_71572_b, spawn.field_71573_c + 0.5D);
            sender.func_145747_a(new ChatComponentText("[HiTech6MW] Teleported to " + args[1]));
        }

        @Override
        public List func_71516_a(ICommandSender sender, String[] args) {
            if (args.length == 1) return func_71530_a(args, new String[] { "list", "load", "tp" });
            if (args.length == 2) return func_71530_a(args, DIMENSIONS.keySet().toArray(new String[0]));
            return null;
        }
    }
}
