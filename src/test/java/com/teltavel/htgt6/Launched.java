package com.teltavel.htgt6;

import cpw.mods.fml.relauncher.FMLLaunchHandler;
import cpw.mods.fml.relauncher.Side;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * Starts the program once per side and world type (its output kept) and runs probes inside that start's class loader,
 * where the registered objects live. While a probe runs the launcher's globals are the start's; afterwards they are put back.
 * The start's server keeps running without ticking by itself: a probe or a console script ticks it.
 */
public final class Launched {
    private record Start(LaunchClassLoader loader, File home, Map<String, Object> blackboard, Side side, String log) {}

    private static final Map<String, Start> STARTS = new HashMap<>();
    private static String log;

    private Launched() {}

    /** Runs the probe (a Runnable or Callable class with a no-argument constructor) after the server start of the default world type. */
    public static Object call(Class<?> probe) throws Exception {
        return call(false, "default", probe);
    }

    /** Runs the probe after the start of the given side and world type; returns what a Callable answers. */
    public static synchronized Object call(boolean client, String levelType, Class<?> probe) throws Exception {
        return run(client, levelType, null, probe);
    }

    /** Runs the probe after a start of its own in the given game folder, for tests that prepare the folder or need an untouched world. */
    public static synchronized Object alone(boolean client, Path home, Class<?> probe) throws Exception {
        return alone(client, "default", home, probe);
    }

    /** The same with the given world type. */
    public static synchronized Object alone(boolean client, String levelType, Path home, Class<?> probe) throws Exception {
        return run(client, levelType, home.toFile(), probe);
    }

    /**
     * Runs a console script in the start of the given side and world type, as the README's start does: a String is a
     * typed line, an Integer that many game ticks, 20 a second. Returns what the start printed meanwhile.
     */
    public static synchronized String console(boolean client, String levelType, Object... script) throws Exception {
        return (String) run(client, levelType, null, Console.class, script);
    }

    /**
     * Runs a console script in a start of its own in the given game folder, for scripts whose ticks would change the shared start.
     * As the README's start at the end of its input, the server then stops: its players log out and its worlds are saved.
     */
    public static synchronized String consoleAlone(boolean client, String levelType, Path home, Object... script) throws Exception {
        return (String) run(client, levelType, home.toFile(), Console.class, script);
    }

    /** Runs the script through the start's loader, where it types lines and ticks. */
    public static final class Console implements java.util.function.Function<Object[], String> {
        @Override
        public String apply(Object[] script) {
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            try {
                cpw.mods.fml.common.Loader loader = cpw.mods.fml.common.Loader.instance();
                for (Object step : script)
                    if (step instanceof Integer ticks) for (int i = 0; i < ticks; i++) {
                        // At the game's pace, as the start ticks: work that waits on the clock sees real time pass.
                        long next = System.nanoTime() + 50_000_000L;
                        loader.tick();
                        java.util.concurrent.locks.LockSupport.parkNanos(next - System.nanoTime());
                    }
                    else loader.type((String) step);
            } finally {
                System.setOut(out);
            }
            return printed.toString(StandardCharsets.UTF_8);
        }
    }

    /** In a probe: the line typed at the start's console, as in a console script; what the start printed meanwhile, the command's answer among it. */
    public static String typed(String line) {
        return new Console().apply(new Object[] {line});
    }

    /** Stops the start's server, as the end of the console input does. */
    public static final class Stop implements Runnable {
        @Override
        public void run() {
            try {
                cpw.mods.fml.common.Loader.instance().stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object run(boolean client, String levelType, File alone, Class<?> probe, Object... script) throws Exception {
        Start start = alone == null ? STARTS.get(client + levelType) : null;
        LaunchClassLoader loader = Launch.classLoader;
        File home = Launch.minecraftHome;
        Map<String, Object> blackboard = Launch.blackboard;
        Side side = FMLLaunchHandler.side();
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        PrintStream out = System.out;
        try {
            if (start == null) {
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
                Launch.run(client, alone != null ? alone : Files.createTempDirectory("started").toFile(), levelType, null);
                System.setOut(out);
                start = new Start(Launch.classLoader, Launch.minecraftHome, Launch.blackboard, FMLLaunchHandler.side(), printed.toString(StandardCharsets.UTF_8));
                if (alone == null) STARTS.put(client + levelType, start);
            }
            log = start.log;
            Launch.classLoader = start.loader;
            Launch.minecraftHome = start.home;
            Launch.blackboard = start.blackboard;
            FMLLaunchHandler.setSide(start.side);
            Thread.currentThread().setContextClassLoader(start.loader);
            Constructor<?> make = Class.forName(probe.getName(), true, start.loader).getDeclaredConstructor();
            make.setAccessible(true);
            Object made = make.newInstance();
            if (made instanceof java.util.function.Function<?, ?> console) {
                Object printed = ((java.util.function.Function<Object[], ?>) console).apply(script);
                if (alone != null) ((Runnable) Class.forName(Stop.class.getName(), true, start.loader).getDeclaredConstructor().newInstance()).run();
                return printed;
            }
            if (made instanceof Runnable run) {
                run.run();
                return null;
            }
            return ((Callable<?>) made).call();
        } finally {
            System.setOut(out);
            Launch.classLoader = loader;
            Launch.minecraftHome = home;
            Launch.blackboard = blackboard;
            FMLLaunchHandler.setSide(side);
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    /** Runs a check (in a client start's probe) that puts a client player of its own in place, then puts the start's player back. */
    public static void withOwnPlayer(Runnable check) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        net.minecraft.client.entity.EntityClientPlayerMP local = mc.field_71439_g;
        try {
            check.run();
        } finally {
            mc.field_71439_g = local;
        }
    }

    /** The probe run in the default world's client start with its player in creative mode, then back in survival. */
    public static Object creative(Class<?> probe) throws Exception {
        console(true, "default", "gamemode 1");
        try {
            return call(true, "default", probe);
        } finally {
            console(true, "default", "gamemode 0");
        }
    }

    /** In a client start's probe: events put into the window's queue of the LWJGL input class (Mouse or Keyboard) after what it holds, then a tick. */
    public static void window(Class<?> input, java.util.function.Consumer<java.nio.ByteBuffer> events) {
        try {
            java.lang.reflect.Field buffer = input.getDeclaredField("readBuffer");
            buffer.setAccessible(true);
            java.nio.ByteBuffer queue = (java.nio.ByteBuffer) buffer.get(null);
            queue.compact();
            events.accept(queue);
            queue.flip();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cpw.mods.fml.common.Loader.instance().tick();
    }

    /** In a client start's probe: the left button pressed and released in the window over x, y of the screen (the window counts y from the bottom), then a tick. */
    public static void windowClick(int x, int y) {
        int windowY = net.minecraft.client.Minecraft.func_71410_x().field_71440_d - 1 - y;
        window(org.lwjgl.input.Mouse.class, events -> {
            for (byte state = 1; state >= 0; state--) events.put((byte) 0).put(state).putInt(x).putInt(windowY).putInt(0).putLong(0);
        });
    }

    /** In a client start's probe: the window's mouse wheel turned down by the notches, then a tick. */
    public static void wheel(int notches) {
        window(org.lwjgl.input.Mouse.class, events -> {
            for (int i = 0; i < notches; i++) events.put((byte) -1).put((byte) 0).putInt(0).putInt(0).putInt(-120).putLong(0);
        });
    }

    /** In a client start's probe: on the creative screen, turns to the tab's page with the page buttons, then clicks on its place (columns 28 wide above and below the screen). */
    public static void creativeTab(net.minecraft.client.gui.inventory.GuiContainer screen, net.minecraft.creativetab.CreativeTabs tab) {
        int index = java.util.Arrays.asList(net.minecraft.creativetab.CreativeTabs.field_78032_a).indexOf(tab);
        for (int turn = 0; turn < 2 + index / 12; turn++)
            for (net.minecraft.client.gui.GuiButton button : screen.field_146292_n)
                if (button.field_146127_k == (turn < 2 ? 101 : 102)) press(screen, button.field_146128_h + 1, button.field_146129_i + 1);
        int place = index % 12;
        press(screen, screen.field_147003_i + place % 6 * 28 + 14, place < 6 ? screen.field_147009_r - 16 : screen.field_147009_r + screen.field_147000_g + 16);
    }

    /** In a client start's probe: the player sent to the End by the server; the End's world. */
    public static net.minecraft.world.WorldServer toTheEnd() {
        net.minecraft.world.WorldServer end = net.minecraftforge.common.DimensionManager.getWorld(1);
        net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().transferPlayerToDimension(player(), 1, new net.minecraft.world.Teleporter(end));
        return end;
    }

    /** In a probe: the places (x, z) on the End's ring of twenty, 96 blocks out, where a gateway stands at y 75. */
    public static java.util.List<int[]> gateways(net.minecraft.world.World end) {
        java.util.List<int[]> gateways = new java.util.ArrayList<>();
        for (int index = 0; index < 20; index++) {
            double angle = 2.0D * (-Math.PI + index * (Math.PI / 20.0D));
            int gx = (int) Math.floor(Math.cos(angle) * 96.0D), gz = (int) Math.floor(Math.sin(angle) * 96.0D);
            if (end.func_147439_a(gx, 75, gz) == com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.endGateway) gateways.add(new int[] {gx, gz});
        }
        return gateways;
    }

    /**
     * In the client start: the player goes to the Nether and, given a biome, on to the nearest of it (which must be
     * found); the probe runs there, and then the player comes back to the overworld.
     */
    public static Object inTheNether(String biome, Class<?> probe) throws Exception {
        String out = biome == null ? console(true, "default", "hitech6mw tp DIM-1", 2) : console(true, "default", "hitech6mw tp DIM-1", 2, "findbiome " + biome, 100);
        try {
            if (biome != null && !out.contains("Found " + biome)) throw new AssertionError(out);
            return call(true, "default", probe);
        } finally {
            console(true, "default", "hitech6mw tp DIM0", 2);
        }
    }

    /** In a client start's probe: the key (java.awt's key code) pressed and released on the X display with the pointer over the window (the display gives keys to the window under the pointer), then ten ticks at the game's pace. */
    public static void displayKey(int key) throws Exception {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(org.lwjgl.opengl.Display.getX() + mc.field_71443_c / 2, org.lwjgl.opengl.Display.getY() + mc.field_71440_d / 2);
        robot.keyPress(key);
        robot.keyRelease(key);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            cpw.mods.fml.common.Loader.instance().tick();
        }
    }

    /** In a client start's probe: host ticks (at most 2000) until the client has the chunk column at block x, z, which the server sends once it is populated. */
    public static void untilOnClient(int x, int z) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        for (int i = 0; i < 2000 && !mc.field_71441_e.func_72863_F().func_73149_a(x >> 4, z >> 4); i++) cpw.mods.fml.common.Loader.instance().tick();
    }

    /** The value of the field with this name that the owner's own class declares, private or not. */
    public static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** In a client start's probe: the single-player world's player on the server. */
    public static net.minecraft.entity.player.EntityPlayerMP player() {
        return net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
    }

    /** In a probe: the nearest column (x, z) of the named biome, on rings 16 blocks apart around 0, 0. */
    public static int[] nearest(net.minecraft.world.World world, String biome) {
        for (int r = 0; ; r += 16)
            for (int x = -r; x <= r; x += 16) for (int z = -r; z <= r; z += 16)
                if (Math.max(Math.abs(x), Math.abs(z)) == r && world.func_72807_a(x, z).field_76791_y.equals(biome)) return new int[] {x, z};
    }

    /** In a client start's probe: the block position (x, y, z) at the given offset from the player's feet. */
    public static int[] besidePlayer(int dx, int dy, int dz) {
        net.minecraft.entity.player.EntityPlayerMP player = player();
        return new int[] {(int) Math.floor(player.field_70165_t) + dx, (int) Math.floor(player.field_70163_u) + dy, (int) Math.floor(player.field_70161_v) + dz};
    }

    /**
     * In a probe: a room of air two blocks high, width along x by depth along z from x, y, z, over a stone floor (y - 1)
     * and under a stone roof (y + 2); what the check gives inside it, with the blocks put back afterwards.
     */
    public static <T> T underARoof(net.minecraft.world.World world, int x, int y, int z, int width, int depth, java.util.function.Supplier<T> inside) {
        int layer = width * depth;
        net.minecraft.block.Block[] was = new net.minecraft.block.Block[layer * 4];
        int[] meta = new int[was.length];
        for (int i = 0; i < was.length; i++) {
            int bx = x + i % width, by = y - 1 + i / layer, bz = z + i / width % depth;
            was[i] = world.func_147439_a(bx, by, bz);
            meta[i] = world.func_72805_g(bx, by, bz);
            world.func_147465_d(bx, by, bz, by == y - 1 || by == y + 2 ? net.minecraft.init.Blocks.field_150348_b : net.minecraft.init.Blocks.field_150350_a, 0, 3);
        }
        try {
            return inside.get();
        } finally {
            for (int i = was.length - 1; i >= 0; i--) world.func_147465_d(x + i % width, y - 1 + i / layer, z + i / width % depth, was[i], meta[i], 3);
        }
    }

    /**
     * In a client start's probe: the spots x, y - 1 to y + 1 and x + 1, y at z (x and z two blocks east and south of the
     * player, y 80) kept, and the player standing two blocks south of them at y 81; what the check gives with x, y, z and
     * the held slot, then the spots, the player's place and the held stack put back.
     */
    public static <T> T besideSpotsAtY80(java.util.function.Function<int[], T> inside) {
        net.minecraft.entity.player.EntityPlayerMP player = player();
        net.minecraft.world.World world = player.field_70170_p;
        double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
        int x = (int) Math.floor(px) + 2, y = 80, z = (int) Math.floor(pz) + 2, slot = player.field_71071_by.field_70461_c;
        net.minecraft.item.ItemStack held = player.field_71071_by.field_70462_a[slot];
        int[][] spots = {{x, y - 1}, {x, y}, {x, y + 1}, {x + 1, y}};
        net.minecraft.block.Block[] was = new net.minecraft.block.Block[4];
        int[] meta = new int[4];
        for (int i = 0; i < 4; i++) { was[i] = world.func_147439_a(spots[i][0], spots[i][1], z); meta[i] = world.func_72805_g(spots[i][0], spots[i][1], z); }
        player.func_70634_a(x + 0.5D, y + 1, z + 2.5D);
        try {
            return inside.apply(new int[] {x, y, z, slot});
        } finally {
            for (int i = 3; i >= 0; i--) world.func_147465_d(spots[i][0], spots[i][1], z, was[i], meta[i], 3);
            player.field_71071_by.field_70462_a[slot] = held;
            player.func_70634_a(px, py, pz);
        }
    }

    /**
     * In a client start's probe: a red bed beside the player, its foot two blocks east facing east and its head one
     * further; what the check gives with the bed's foot, then the bed gone and the player's place, spawn and the day time
     * put back. No mobs spawn meanwhile, so the nights the check runs leave none for later tests.
     */
    public static <T> T besideABed(java.util.function.Function<int[], T> inside) {
        net.minecraft.entity.player.EntityPlayerMP player = player();
        net.minecraft.world.World world = player.field_70170_p;
        double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
        long time = world.func_72820_D();
        net.minecraft.util.ChunkCoordinates spawn = player.getBedLocation(0);
        int[] at = besidePlayer(2, 0, 0);
        net.minecraft.block.Block bed = com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent.coloredBed("red");
        world.func_147465_d(at[0], at[1], at[2], bed, 3, 3);
        world.func_147465_d(at[0] + 1, at[1], at[2], bed, 11, 3);
        cpw.mods.fml.common.Loader.instance().type("gamerule doMobSpawning false");
        try {
            return inside.apply(at);
        } finally {
            cpw.mods.fml.common.Loader.instance().type("gamerule doMobSpawning true");
            world.func_147468_f(at[0], at[1], at[2]);
            world.func_147468_f(at[0] + 1, at[1], at[2]);
            player.setSpawnChunk(spawn, false, 0);
            player.func_70634_a(x, y, z);
            world.func_72877_b(time);
            cpw.mods.fml.common.Loader.instance().tick();
        }
    }

    /** In a client start's probe: the player's right click on a face of the block at x, y, z, sent by the client as the game's message. */
    public static void rightClick(int x, int y, int z, int face) {
        net.minecraft.client.Minecraft.func_71410_x().func_147114_u().func_147297_a(new net.minecraft.network.play.client.C08PacketPlayerBlockPlacement(x, y, z, face, null, 0.5F, 0.5F, 0.5F));
    }

    /** In a client start's probe: the player's right click in the air with the stack in hand, sent by the client as the game's message. */
    public static void rightClickAir(net.minecraft.item.ItemStack held) {
        net.minecraft.client.Minecraft.func_71410_x().func_147114_u().func_147297_a(new net.minecraft.network.play.client.C08PacketPlayerBlockPlacement(-1, -1, -1, 255, held, 0.0F, 0.0F, 0.0F));
    }

    /** In a client start's probe: the server player's open container and the client's screen (its class, or what the given name finds in it), both then closed. */
    public static String shownAndClosed(java.util.function.Function<Object, String> name) {
        net.minecraft.entity.player.EntityPlayerMP player = player();
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        String shown = player.field_71070_bA.getClass().getSimpleName() + " " + (mc.field_71462_r == null ? "-" : name.apply(mc.field_71462_r));
        mc.func_147108_a(null);
        player.field_71070_bA = player.field_71069_bz;
        return shown;
    }

    /** In a client start's probe: the player's left click on the middle of the screen's slot, with the window's left shift key held down or not. */
    public static void click(net.minecraft.client.gui.inventory.GuiContainer screen, net.minecraft.inventory.Slot slot, boolean shift) {
        try {
            java.lang.reflect.Field keys = org.lwjgl.input.Keyboard.class.getDeclaredField("keyDownBuffer");
            keys.setAccessible(true);
            ((java.nio.ByteBuffer) keys.get(null)).put(org.lwjgl.input.Keyboard.KEY_LSHIFT, (byte) (shift ? 1 : 0));
            try {
                press(screen, screen.field_147003_i + slot.field_75223_e + 8, screen.field_147009_r + slot.field_75221_f + 8);
            } finally {
                ((java.nio.ByteBuffer) keys.get(null)).put(org.lwjgl.input.Keyboard.KEY_LSHIFT, (byte) 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** In a client start's probe: the player's left mouse press at x, y on the screen. */
    public static void press(net.minecraft.client.gui.GuiScreen screen, int x, int y) {
        input(screen, "func_73864_a", new Class<?>[] {int.class, int.class, int.class}, x, y, 0);
    }

    /** In a client start's probe: the player's left mouse press and then its release at x, y on the screen. */
    public static void tap(net.minecraft.client.gui.GuiScreen screen, int x, int y) {
        press(screen, x, y);
        input(screen, "func_146286_b", new Class<?>[] {int.class, int.class, int.class}, x, y, 0);
    }

    /** In a client start's probe: the player's key press on the screen, its character and key code (Escape is 1). */
    public static void key(net.minecraft.client.gui.GuiScreen screen, char c, int code) {
        input(screen, "func_73869_a", new Class<?>[] {char.class, int.class}, c, code);
    }

    /** The screen's own input method, which the game calls. */
    private static void input(net.minecraft.client.gui.GuiScreen screen, String name, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = net.minecraft.client.gui.GuiScreen.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(screen, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * In a server start's probe: a survival player standing beside the overworld's block at x, y, z with the stack in hand
     * digs it (left click, the ticks pass, stop digging, five more ticks); what the player then holds besides that stack.
     */
    public static java.util.List<net.minecraft.item.ItemStack> dig(int x, int y, int z, net.minecraft.item.ItemStack held, int ticks) {
        net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
        net.minecraft.entity.player.EntityPlayerMP player = new net.minecraft.entity.player.EntityPlayerMP(net.minecraft.server.MinecraftServer.func_71276_C(), world,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "miner"), new net.minecraft.server.management.ItemInWorldManager());
        player.func_71033_a(net.minecraft.world.WorldSettings.GameType.SURVIVAL);
        player.func_70107_b(x + 0.5, y, z - 0.5);
        player.field_70122_E = true;
        player.field_71071_by.field_70462_a[0] = held;
        world.func_72838_d(player);
        try {
            player.field_71134_c.func_73074_a(x, y, z, 2);
            for (int i = 0; i < ticks; i++) cpw.mods.fml.common.Loader.instance().tick();
            player.field_71134_c.func_73082_a(x, y, z);
            for (int i = 0; i < 5; i++) cpw.mods.fml.common.Loader.instance().tick();
            java.util.List<net.minecraft.item.ItemStack> picked = new java.util.ArrayList<>();
            for (int i = 1; i < player.field_71071_by.field_70462_a.length; i++) if (player.field_71071_by.field_70462_a[i] != null) picked.add(player.field_71071_by.field_70462_a[i]);
            return picked;
        } finally {
            world.func_72900_e(player);
        }
    }

    /**
     * In a client start's probe: the mob at x, y, z with 1 health, struck by the player (else hurt by a 5-point fall), three
     * ticks; the experience of the orbs within 2 blocks of the spot, which are taken away.
     */
    public static int orbsFromADeath(net.minecraft.entity.EntityLiving mob, double x, double y, double z, boolean byThePlayer) {
        net.minecraft.world.World world = mob.field_70170_p;
        mob.func_70107_b(x, y, z);
        world.func_72838_d(mob);
        mob.func_70606_j(1.0F);
        if (byThePlayer) player().func_71059_n(mob);
        else mob.func_70097_a(net.minecraft.util.DamageSource.field_76379_h, 5.0F);
        for (int i = 0; i < 3; i++) cpw.mods.fml.common.Loader.instance().tick();
        int experience = 0;
        for (Object o : world.func_72872_a(net.minecraft.entity.item.EntityXPOrb.class, net.minecraft.util.AxisAlignedBB.func_72330_a(x - 2, y - 2, z - 2, x + 2, y + 2, z + 2))) {
            experience += ((net.minecraft.entity.item.EntityXPOrb) o).field_70530_e;
            ((net.minecraft.entity.Entity) o).func_70106_y();
        }
        return experience;
    }

    /** The test run's class path, for a class loader of a test's own. */
    public static java.net.URL[] classPath() throws java.io.IOException {
        java.util.List<java.net.URL> urls = new java.util.ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        return urls.toArray(new java.net.URL[0]);
    }

    /** What the start used by the last probe printed. */
    public static String log() {
        return log;
    }

    /** The handler objects registered on a bus, for checks that call one handler alone. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<Object> handlers(cpw.mods.fml.common.eventhandler.EventBus bus) {
        try {
            java.lang.reflect.Field registered = bus.getClass().getDeclaredField("registered");
            registered.setAccessible(true);
            return ((Map<Object, ?>) registered.get(bus)).keySet();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
