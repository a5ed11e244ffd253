// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

/** A translation key and its arguments; without language files the key itself is the text. */
public class ChatComponentTranslation implements IChatComponent {
    private final String key;
    private final Object[] args;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150268_i() { return key; }
    public Object[] func_150271_j() { return args; }

    /** A key holding %s (no language file names it) is its own format, filled with the arguments in order; any other key is followed by them. */
    @Override
    public String func_150260_c() {
        if (key.contains("%s")) {
            StringBuilder out = new StringBuilder();
            int at = 0, n = 0;
            for (int i; n < args.length && (i = key.indexOf("%s", at)) >= 0; at = i + 2, n++) out.append(key, at, i).append(args[n] instanceof IChatComponent c ? c.func_150260_c() : args[n]);
            return out.append(key.substring(at)).toString();
        }
        StringBuilder out = new StringBuilder(key);
        for (Object arg : args) out.append(' ').append(arg instanceof IChatComponent c ? c.func_150260_c() : arg);
        return out.toString();
    }
}
