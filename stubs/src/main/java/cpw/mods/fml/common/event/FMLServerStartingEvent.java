// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent extends FMLEvent {
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) { this.server = server; }

    public ICommand registerServerCommand(ICommand command) { return server.func_71187_D().func_71560_a(command); }
}
