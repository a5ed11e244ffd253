// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public class ClientCommandHandler extends net.minecraft.command.CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();
    /** Runs the line when it names a client command (then it is done here, even when it fails); 0 otherwise, so it goes on to the server. */
    @Override public int func_71556_a(net.minecraft.command.ICommandSender sender, String line) {
        if (!func_71555_a().containsKey(line.trim().replaceFirst("^/", "").split(" +")[0])) return 0;
        super.func_71556_a(sender, line);
        return 1;
    }
}
