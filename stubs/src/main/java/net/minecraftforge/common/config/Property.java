// Stand-in for Forge (net.minecraftforge.common.config): only what this project calls.
package net.minecraftforge.common.config;

/** One typed key of a config category: type letter B, I, D or S, and a value or a list. */
public class Property {
    final char type;
    String value;
    String[] list;
    String comment;
    boolean changed;

    Property(char type, String value, String[] list) { this.type = type; this.value = value; this.list = list; }

    public String getString() { return value; }
    public String[] getStringList() { return list == null ? new String[0] : list.clone(); }

    /** The stored text as a boolean, or the given default when it is not "true"/"false". */
    public boolean getBoolean(boolean def) {
        String v = value == null ? "" : value.trim();
        return v.equalsIgnoreCase("true") ? true : v.equalsIgnoreCase("false") ? false : def;
    }
    public boolean getBoolean() { return getBoolean(false); }

    public int getInt(int def) {
        try { return Integer.parseInt(value.trim()); } catch (RuntimeException e) { return def; }
    }
    public int getInt() { return getInt(-1); }

    public void set(String v) { if (list != null || !v.equals(value)) changed = true; value = v; list = null; }
    public void set(boolean v) { set(Boolean.toString(v)); }
    public void set(int v) { set(Integer.toString(v)); }
    public void set(String[] v) { if (!java.util.Arrays.equals(v, list)) changed = true; list = v.clone(); value = null; }
}
