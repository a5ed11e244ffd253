// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLConstructionEvent;
import cpw.mods.fml.common.event.FMLEvent;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.SaveHandler;
import net.minecraftforge.common.DimensionManager;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** Finds, orders, constructs and starts the @Mod classes, then runs the server console. */
public class Loader {
    private static Loader instance = new Loader();
    private Map<String, ModContainer> namedMods = new LinkedHashMap<>();
    private LoadController modController;
    private File configDir = new File("config");

    public static Loader instance() { return instance; }
    public static boolean isModLoaded(String modid) { return instance.namedMods.containsKey(modid); }

    public List<ModContainer> getActiveModList() { return Collections.unmodifiableList(new ArrayList<>(namedMods.values())); }
    public Map<String, ModContainer> getIndexedModList() { return Collections.unmodifiableMap(namedMods); }
    public File getConfigDir() { return configDir; }

    private MinecraftServer server;
    private boolean client;

    /**
     * Called by the launcher inside its class loader. Without a console the start ends once the server has started and
     * its caller runs the console through {@link #type} and {@link #tick}.
     */
    public void launch(URL[] sources, boolean client, File home, String levelType, InputStream console) throws Exception {
        this.client = client;
        Side side = client ? Side.CLIENT : Side.SERVER;
        FMLCommonHandler.instance().setSide(side);
        configDir = new File(home, "config");
        configDir.mkdirs();
        // The client's game starts first: its window opens on this thread, which then runs the start and the game's ticks.
        if (client) net.minecraft.client.Minecraft.func_71410_x().func_71384_a();
        loadMods(sources, side);
        for (ModContainer mod : namedMods.values()) fire(mod, new FMLPreInitializationEvent(configDir, mod.getModId()), "preInit");
        // FML delivers the queued FMLInterModComms messages to mods between init and postInit, but
        // no such step runs here, and sendMessage does nothing.
        fireAll(m -> new FMLInitializationEvent(), "init");
        fireAll(m -> new FMLPostInitializationEvent(), "postInit");
        fireAll(m -> new FMLLoadCompleteEvent(), "loadComplete");
        if (client) {
            net.minecraft.client.Minecraft.func_71410_x().reloadResources();
            cpw.mods.fml.client.FMLClientHandler.instance().onInitializationComplete();
        }
        MinecraftServer server = this.server = new MinecraftServer(!client, new File(home, "saves"), "world");
        loadWorlds(server, home, levelType);
        server.func_71222_d();
        fireAll(m -> new FMLServerStartingEvent(server), "serverStarting");
        fireAll(m -> new FMLServerStartedEvent(), "serverStarted");
        System.out.println("[Launch] server started; " + server.func_71187_D().func_71555_a().size() + " commands");
        if (client) Client.join(server);
        if (console == null) return;
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(console, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(Optional.of(line));
            } catch (IOException e) {
                System.out.println("[Launch] console: " + e);
            } finally {
                lines.add(Optional.empty());
            }
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; ) {
            tick();
            for (Optional<String> line; (line = lines.poll()) != null; ) {
                if (line.isEmpty()) { stop(); return; }
                type(line.get());
            }
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }

    /** One game tick: the server's, then in the client start the client's. */
    public void tick() {
        server.tick();
        if (client) Client.tick();
    }

    /** A line typed at the console: in the client start the player types it in chat, as a command; else the console runs it as a server command. */
    public void type(String line) {
        System.out.println("> " + line);
        if (!client || !Client.type(line)) server.func_71187_D().func_71556_a(server, line);
    }

    /** The server stops: its players log out (the client disconnects), its worlds are saved and unload. */
    public void stop() throws Exception {
        fireAll(m -> new FMLServerStoppingEvent(), "serverStopping");
        for (net.minecraft.entity.player.EntityPlayerMP player : new ArrayList<>(server.func_71203_ab().field_72404_b)) server.func_71203_ab().logout(player);
        if (client) Client.leave();
        for (WorldServer world : DimensionManager.getWorlds()) {
            world.field_72988_C.func_75744_a();
            world.perWorldStorage.func_75744_a();
            world.func_72863_F().func_73151_a(true, null);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.WorldEvent.Unload(world));
            DimensionManager.setWorld(world.field_73011_w.field_76574_g, null);
        }
        fireAll(m -> new FMLServerStoppedEvent(), "serverStopped");
    }

    /** The client of the client start: its player is the single-player world's owner. */
    private static final class Client {
        /** As when a single-player world opens: the player joins the overworld, and the client has it (of the server player's entity id) with its world and connection. */
        static void join(MinecraftServer server) {
            String name = server.func_71214_G();
            com.mojang.authlib.GameProfile profile = new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            net.minecraft.network.NetworkManager serverSide = new net.minecraft.network.NetworkManager(), clientSide = new net.minecraft.network.NetworkManager();
            serverSide.peer = clientSide;
            clientSide.peer = serverSide;
            serverSide.open();
            clientSide.open();
            net.minecraft.client.network.NetHandlerPlayClient connection = new net.minecraft.client.network.NetHandlerPlayClient(clientSide);
            clientSide.func_150719_a(connection);
            FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.network.FMLNetworkEvent.ClientConnectedToServerEvent());
            net.minecraft.entity.player.EntityPlayerMP player = new net.minecraft.entity.player.EntityPlayerMP(server, DimensionManager.getWorld(0), profile, new net.minecraft.server.management.ItemInWorldManager());
            server.func_71203_ab().login(player, serverSide);
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            net.minecraft.world.World joined = player.field_70170_p;
            net.minecraft.client.multiplayer.WorldClient world = new net.minecraft.client.multiplayer.WorldClient(connection, new WorldSettings(joined.func_72912_H()), joined.field_73011_w.field_76574_g, joined.field_73013_u, null);
            mc.func_71403_a(world);
            mc.field_71439_g = new net.minecraft.client.entity.EntityClientPlayerMP(world, profile);
            mc.field_71439_g.func_145769_d(player.func_145782_y());
            mc.field_71439_g.field_71174_a = connection;
            mc.field_71442_b = new net.minecraft.client.multiplayer.PlayerControllerMP(mc, connection);
            mc.field_71442_b.func_78746_a(player.field_71134_c.func_73081_b());
            mc.field_71439_g.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            world.func_72838_d(mc.field_71439_g);
            net.minecraft.client.gui.GuiPlayerInfo info = new net.minecraft.client.gui.GuiPlayerInfo();
            info.field_78831_a = name;
            connection.field_147303_b = new ArrayList<>(List.of(info));
            System.out.println("[Launch] " + name + " joined the world at " + (int) Math.floor(player.field_70165_t) + " " + (int) player.field_70163_u + " " + (int) Math.floor(player.field_70161_v));
        }

        static void tick() { net.minecraft.client.Minecraft.func_71410_x().runTick(); }

        /** The player types the line in chat as a command: a client command runs here, any other goes to the server. False without a player. */
        static boolean type(String line) {
            net.minecraft.client.entity.EntityClientPlayerMP player = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
            if (player == null) return false;
            String typed = line.startsWith("/") ? line : "/" + line;
            if (net.minecraftforge.client.ClientCommandHandler.instance.func_71556_a(player, typed) == 0) player.func_71165_d(typed);
            return true;
        }

        static void leave() {
            FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.network.FMLNetworkEvent.ClientDisconnectionFromServerEvent());
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            mc.func_71403_a(null);
            mc.field_71439_g = null;
        }
    }

    /** One world per registered dimension; the overworld's world type is the level-type setting. */
    private static void loadWorlds(MinecraftServer server, File home, String levelType) {
        WorldType type = null;
        for (WorldType t : WorldType.field_77139_a) if (t != null && t.func_77127_a().equalsIgnoreCase(levelType)) type = t;
        if (type == null) throw new IllegalArgumentException("Unknown level-type " + levelType);
        SaveHandler save = new net.minecraft.world.chunk.storage.AnvilSaveHandler(new File(home, "saves"), server.func_71270_I(), true);
        WorldSettings settings = new WorldSettings(levelType.hashCode(), WorldSettings.GameType.SURVIVAL, true, false, type).func_77166_b();
        for (Integer dimension : DimensionManager.getStaticDimensionIDs()) {
            WorldServer world = new WorldServer(server, save, server.func_71270_I(), dimension, settings, new Profiler());
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.WorldEvent.Load(world));
            System.out.println("[Launch] world DIM" + dimension + ": " + world.field_73011_w.getClass().getSimpleName()
                + ", chunks from " + (world.func_72863_F() == null ? "nothing" : world.func_72863_F().getClass().getSimpleName())
                + ", biomes from " + (world.field_73011_w.field_76578_c == null ? "nothing" : world.field_73011_w.field_76578_c.getClass().getSimpleName()));
        }
        server.field_71305_c = DimensionManager.getWorlds();
    }

    void loadMods(URL[] sources, Side side) throws Exception {
        Map<String, Class<?>> found = new LinkedHashMap<>();
        Map<String, File> origin = new LinkedHashMap<>();
        for (URL url : sources) {
            File source = new File(url.toURI());
            for (String name : modClasses(source)) {
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                String id = type.getAnnotation(Mod.class).modid();
                // A later class with a mod id that was already found replaces the earlier one
                // here, whereas FML stops loading with a duplicate-mods error.
                found.put(id, type);
                origin.put(id, source);
            }
        }
        for (String id : order(found)) {
            Class<?> type = found.get(id);
            GameRegistry.activeModId = id;
            Object mod = type.getDeclaredConstructor().newInstance();
            namedMods.put(id, new FMLModContainer(type.getAnnotation(Mod.class), mod, origin.get(id)));
        }
        for (ModContainer mod : namedMods.values()) inject(mod, side);
        fireAll(m -> new FMLConstructionEvent(), "construction");
    }

    /** Mod ids in load order: "after:X" and "required-after:X" put X first, "before:X" puts X after. */
    private static List<String> order(Map<String, Class<?>> found) {
        Map<String, List<String>> after = new LinkedHashMap<>();
        for (String id : found.keySet()) after.put(id, new ArrayList<>());
        for (Map.Entry<String, Class<?>> e : found.entrySet()) {
            for (String dep : e.getValue().getAnnotation(Mod.class).dependencies().split(";")) {
                String[] parts = dep.trim().split(":", 2);
                if (parts.length < 2) continue;
                // The version range after @ is dropped and never checked, so an unmet required
                // version still loads, unlike FML, which reports the mod as missing.
                String other = parts[1].replaceAll("@.*", "");
                if (parts[0].startsWith("required-") && !found.containsKey(other) && !parts[0].endsWith("client"))
                    throw new IllegalStateException("Mod " + e.getKey() + " requires " + other);
                // FML reads "after:*" and "before:*" as all other mods, but here * is not a found
                // id, so such entries are skipped.
                if (!found.containsKey(other)) continue;
                if (parts[0].endsWith("after")) after.get(e.getKey()).add(other);
                else if (parts[0].endsWith("before")) after.get(other).add(e.getKey());
            }
        }
        List<String> out = new ArrayList<>();
        while (out.size() < after.size()) {
            String next = after.keySet().stream().filter(id -> !out.contains(id) && out.containsAll(after.get(id))).findFirst()
                .orElseThrow(() -> new IllegalStateException("Mods depend on each other in a cycle: " + after));
            out.add(next);
        }
        return out;
    }

    private void inject(ModContainer mod, Side side) throws ReflectiveOperationException {
        for (Field f : mod.getMod().getClass().getDeclaredFields()) {
            Mod.Instance instance = f.getAnnotation(Mod.Instance.class);
            if (instance != null) {
                ModContainer target = instance.value().isEmpty() ? mod : namedMods.get(instance.value());
                f.setAccessible(true);
                if (target != null) f.set(Modifier.isStatic(f.getModifiers()) ? null : mod.getMod(), target.getMod());
            }
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String name = side.isClient() ? proxy.clientSide() : proxy.serverSide();
                f.setAccessible(true);
                f.set(Modifier.isStatic(f.getModifiers()) ? null : mod.getMod(),
                    Class.forName(name, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance());
            }
        }
    }

    private void fireAll(Function<ModContainer, FMLEvent> event, String phase) throws Exception {
        for (ModContainer mod : namedMods.values()) fire(mod, event.apply(mod), phase);
    }

    private void fire(ModContainer mod, FMLEvent event, String phase) throws Exception {
        if (mod instanceof FMLModContainer container) container.post(event);
        List<Method> handlers = new ArrayList<>();
        for (Method m : mod.getMod().getClass().getDeclaredMethods())
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event))
                handlers.add(m);
        if (handlers.isEmpty()) return;
        System.out.println("[Launch] " + mod.getModId() + ": " + phase);
        GameRegistry.activeModId = mod.getModId();
        for (Method m : handlers) {
            m.setAccessible(true);
            try {
                m.invoke(mod.getMod(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(mod.getModId() + " failed in " + phase, e.getCause());
            }
        }
    }

    private static List<String> modClasses(File source) throws IOException {
        List<String> out = new ArrayList<>();
        if (source.isDirectory()) {
            Path root = source.toPath();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                    if (isMod(Files.readAllBytes(p))) out.add(root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", ""));
            }
        } else if (source.getName().endsWith(".jar") && source.isFile()) {
            try (ZipFile zip = new ZipFile(source)) {
                // FML still loads a jar that lacks mcmod.info and only logs it, but here such a
                // jar is skipped unless its manifest names an FMLCorePlugin.
                if (zip.getEntry("META-INF/MANIFEST.MF") == null || zip.getEntry("mcmod.info") == null && !hasCoreMod(zip)) return out;
                for (ZipEntry e : Collections.list(zip.entries()))
                    if (e.getName().endsWith(".class") && isMod(zip.getInputStream(e).readAllBytes()))
                        out.add(e.getName().replace('/', '.').replaceAll("\\.class$", ""));
            }
        }
        return out;
    }

    private static boolean hasCoreMod(ZipFile zip) throws IOException {
        return new java.util.jar.Manifest(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF"))).getMainAttributes().getValue("FMLCorePlugin") != null;
    }

    private static boolean isMod(byte[] bytes) {
        boolean[] mod = {false};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if ("Lcpw/mods/fml/common/Mod;".equals(descriptor)) mod[0] = true;
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return mod[0];
    }
}
