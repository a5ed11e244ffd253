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

    @Override
    public String func_150260_c() {
        StringBuilder out = new StringBuilder(key);
        for (Object arg : args) out.append(' ').append(arg instanceof IChatComponent c ? c.func_150260_c() : arg);
        return out.toString();
    }
}
