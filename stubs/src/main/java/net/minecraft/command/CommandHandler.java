// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.ChatComponentText;

/** The server's commands by name and alias; runs a typed line through them. */
public class CommandHandler {
    private final Map<String, ICommand> commands = new LinkedHashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        List aliases = command.func_71514_a();
        if (aliases != null) for (Object alias : aliases) commands.putIfAbsent((String) alias, command);
        return command;
    }

    public Map func_71555_a() { return commands; }

    /** Returns 1 when the command ran, 0 otherwise; errors are told to the sender. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        ICommand command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use this command."));
            return 0;
        }
        net.minecraftforge.event.CommandEvent event = new net.minecraftforge.event.CommandEvent(command, sender, Arrays.copyOfRange(words, 1, words.length));
        try {
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) {
                if (event.exception != null) throw event.exception;
                return 0;
            }
            command.func_71515_b(sender, event.parameters);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("Usage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText(e.getMessage() + (e.func_74844_a().length > 0 ? " " + Arrays.toString(e.func_74844_a()) : "")));
        } catch (Throwable e) {
            sender.func_145747_a(new ChatComponentText("An unknown error occurred while attempting to perform this command"));
            org.apache.logging.log4j.LogManager.getLogger().error("Couldn't process command: '" + line + "'", e);
        }
        return 0;
    }

    /** Completions of a line without its /: the names of the commands the sender may use that start with it; after a space, the named command's own completions of its arguments (when the sender may use it). */
    public List<String> func_71558_b(ICommandSender sender, String line) {
        List<String> out = new ArrayList<>();
        String[] words = line.split(" ", -1);
        if (words.length > 1) {
            ICommand command = commands.get(words[0]);
            List values = command != null && command.func_71519_b(sender) ? command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length)) : null;
            if (values != null) for (Object value : values) out.add((String) value);
            return out;
        }
        for (Map.Entry<String, ICommand> e : commands.entrySet())
            if (e.getKey().startsWith(line) && e.getValue().func_71519_b(sender)) out.add(e.getKey());
        return out;
    }
}
