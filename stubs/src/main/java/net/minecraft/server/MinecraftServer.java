// Stand-in for Minecraft (net.minecraft.server): only what this project calls.
package net.minecraft.server;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

/** The running server: its worlds, players and commands; as a command sender it is the console. */
public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;
    public WorldServer[] field_71305_c = new WorldServer[0];
    public final long[] field_71311_j = new long[100];
    private final CommandHandler commands = new CommandHandler();
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final boolean dedicated;
    private final net.minecraft.world.storage.SaveFormatOld saveFormat;
    private final String folderName;

    public MinecraftServer(boolean dedicated, java.io.File savesDirectory, String folderName) {
        this.dedicated = dedicated;
        this.saveFormat = new net.minecraft.world.storage.SaveFormatOld(savesDirectory);
        this.folderName = folderName;
        commands.func_71560_a(new net.minecraft.command.CommandGameRule());
        instance = this;
    }

    public static MinecraftServer func_71276_C() { return instance; }
    /** Loads the chunks within 192 blocks of the overworld's spawn before the server starts, as the game does. */
    public void func_71222_d() {
        WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
        if (world == null) return;
        net.minecraft.world.gen.ChunkProviderServer chunks = (net.minecraft.world.gen.ChunkProviderServer) world.func_72863_F();
        net.minecraft.util.ChunkCoordinates spawn = world.func_72861_E();
        for (int x = -192; x <= 192; x += 16) for (int z = -192; z <= 192; z += 16) chunks.func_73158_c(spawn.field_71574_a + x >> 4, spawn.field_71573_c + z >> 4);
    }
    public CommandHandler func_71187_D() { return commands; }
    private int ticks;
    /** One game tick: the server tick event's start, each world's tick with its entities and tile entities between its own tick events, then the end; the tick's time is kept. */
    public void tick() {
        long began = System.nanoTime();
        cpw.mods.fml.common.eventhandler.EventBus bus = cpw.mods.fml.common.FMLCommonHandler.instance().bus();
        bus.post(new cpw.mods.fml.common.gameevent.TickEvent.ServerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.START));
        for (WorldServer world : net.minecraftforge.common.DimensionManager.getWorlds()) {
            bus.post(new cpw.mods.fml.common.gameevent.TickEvent.WorldTickEvent(cpw.mods.fml.relauncher.Side.SERVER, cpw.mods.fml.common.gameevent.TickEvent.Phase.START, world));
            world.func_72835_b();
            world.func_72939_s();
            bus.post(new cpw.mods.fml.common.gameevent.TickEvent.WorldTickEvent(cpw.mods.fml.relauncher.Side.SERVER, cpw.mods.fml.common.gameevent.TickEvent.Phase.END, world));
        }
        bus.post(new cpw.mods.fml.common.gameevent.TickEvent.ServerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END));
        field_71311_j[ticks++ % field_71311_j.length] = System.nanoTime() - began;
    }
    public net.minecraft.world.storage.SaveFormatOld func_71254_M() { return saveFormat; }
    public String func_71270_I() { return folderName; }
    public ServerConfigurationManager func_71203_ab() { return players; }
    public boolean func_71262_S() { return dedicated; }
    public boolean func_71264_H() { return !dedicated; }
    public String func_71214_G() { return dedicated ? null : "Player"; }

    @Override public String func_70005_c_() { return "Server"; }
    @Override public void func_145747_a(IChatComponent message) { System.out.println(message.func_150260_c()); }
    @Override public boolean func_70003_b(int permissionLevel, String command) { return true; }
    /** The console's world is the overworld. */
    @Override public net.minecraft.world.World func_130014_f_() { return net.minecraftforge.common.DimensionManager.getWorld(0); }
}
