/*
 * Registers a Forge mod that depends on HTGT6 and sets up its backport modules in each loading
 * phase. The preInit, init, postInit and loadComplete handlers each wrap their work in a
 * LifecycleAudit begin/end pair, passing the start value from begin into end. The Nether world is
 * configured with the config directory in preInit and installed only at load complete. Several
 * features are enabled only when HTGT6Config.RUN_MINECRAFT_1_7_9999 is set. The server handlers
 * register commands and pass server start and stop on to HiTech6MultiWorld.
 */
package com.teltavel.htgt6.minecraft1202;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.common.compat.BukkitCommandPriority120;
import com.teltavel.htgt6.common.logging.LifecycleAudit;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.MinecraftBackportGuiHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFlow116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.MinecraftBackports;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaModBiomes120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherWorld116;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandAttribute116;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandFindBiome120;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandFuturaBiomes120;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandGameMode120;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandLocateBiome116;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.CommandSpectate120;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import org.apache.logging.log4j.LogManager;

@Mod(
modid = Minecraft1202.MOD_ID, name = Minecraft1202.NAME, version = "1.0.4",
dependencies = "required-after:HTGT6"
)
public final class Minecraft1202 {
/**
 * MOD_ID and NAME hold the same text, but NAME is the one used as the audit label and the logger
 * name below.
 */
public static final String MOD_ID = "Minecraft_1.20.2";
public static final String NAME = "Minecraft_1.20.2";
/**
 * Forge fills this field with the loaded instance of this mod.
 */
@Mod.Instance(Minecraft1202.MOD_ID)
public static Minecraft1202 instance;
@Mod.EventHandler
public void preInit(FMLPreInitializationEvent event) {
long startedAt = LifecycleAudit.begin(NAME, "PRE_INIT");
NetherWorld116.configure(event.getModConfigurationDirectory());
// This mod instance is registered as the owner of the GUI handler.
NetworkRegistry.INSTANCE.registerGuiHandler(this, new MinecraftBackportGuiHandler());
// The same config flag also gates the waterlogged flow, the game mode and spectate commands, and
// the Bukkit command priority hook.
if (HTGT6Config.RUN_MINECRAFT_1_7_9999) {
Spectator120.init();
}
MinecraftBackports.init();
LifecycleAudit.end(NAME, "PRE_INIT", startedAt);
}
@Mod.EventHandler
public void init(FMLInitializationEvent event) {
long startedAt = LifecycleAudit.begin(NAME, "INIT");
if (HTGT6Config.RUN_MINECRAFT_1_7_9999) {
WaterloggedFlow116.register();
}
LifecycleAudit.end(NAME, "INIT", startedAt);
}
@Mod.EventHandler
public void postInit(FMLPostInitializationEvent event) {
long startedAt = LifecycleAudit.begin(NAME, "POST_INIT");
BackportAchievements120.init();
LifecycleAudit.end(NAME, "POST_INIT", startedAt);
}
@Mod.EventHandler
public void loadComplete(FMLLoadCompleteEvent event) {
long startedAt = LifecycleAudit.begin(NAME, "LOAD_COMPLETE");
FuturaModBiomes120.init();
HiTech6MultiWorld.init();
// Failures are logged under the mod's name and rethrown unchanged, so loading still aborts. When
// that happens, the audit end call below is skipped.
try {
NetherWorld116.install();
} catch (RuntimeException failure) {
LogManager.getLogger(NAME).error("Nether provider installation failed", failure);
throw failure;
} catch (LinkageError failure) {
LogManager.getLogger(NAME).error("Nether provider linkage failed", failure);
throw failure;
}
LifecycleAudit.end(NAME, "LOAD_COMPLETE", startedAt);
}
@Mod.EventHandler
public void serverStarting(FMLServerStartingEvent event) {
// The multiworld command and the four commands after the flagged block are registered whatever the
// config flag says.
event.registerServerCommand(new HiTech6MultiWorld.Command());
if (HTGT6Config.RUN_MINECRAFT_1_7_9999) {
event.registerServerCommand(new CommandGameMode120());
event.registerServerCommand(new CommandSpectate120());
}
event.registerServerCommand(new CommandFindBiome120());
event.registerServerCommand(new CommandFuturaBiomes120());
event.registerServerCommand(new CommandLocateBiome116());
event.registerServerCommand(new CommandAttribute116());
}
@Mod.EventHandler
public void multiworldStarted(FMLServerStartedEvent event) {
if (HTGT6Config.RUN_MINECRAFT_1_7_9999) {
// This runs once the server has started, which is after serverStarting has registered the commands
// above.
BukkitCommandPriority120.install();
}
HiTech6MultiWorld.started();
}
@Mod.EventHandler
public void multiworldStopped(FMLServerStoppedEvent event) {
HiTech6MultiWorld.stopped();
}
}
