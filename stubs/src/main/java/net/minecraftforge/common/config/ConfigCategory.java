// Stand-in for Forge (net.minecraftforge.common.config): only what this project calls.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The keys of one category, in the order they were read or added. */
public class ConfigCategory {
    final String name;
    String comment;
    final Map<String, Property> properties = new LinkedHashMap<String, Property>();
    boolean changed;

    ConfigCategory(String name) { this.name = name; }

    public Property get(String key) { return properties.get(key); }
    public boolean containsKey(String key) { return properties.containsKey(key); }
    public Set<String> keySet() { return properties.keySet(); }
    public Property put(String key, Property property) { changed = true; return properties.put(key, property); }
    public Property remove(String key) {
        Property removed = properties.remove(key);
        if (removed != null) changed = true;
        return removed;
    }
}
