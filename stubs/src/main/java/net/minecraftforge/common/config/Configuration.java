// Stand-in for Forge (net.minecraftforge.common.config): only what this project calls.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A text config file of categories holding typed keys. save() writes
 * <pre>"category" {
 *     # comment
 *     B:"key"=true
 *     S:"list" &lt;
 *         entry
 *      &gt;
 * }</pre>
 * and load() reads that back; nested categories are read as "outer.inner".
 */
public class Configuration {
    private final File file;
    private final boolean caseSensitiveCustomCategories;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<String, ConfigCategory>();
    private boolean changed;

    public Configuration(File file) { this(file, null, false); }

    public Configuration(File file, String configVersion, boolean caseSensitiveCustomCategories) {
        this.file = file;
        this.caseSensitiveCustomCategories = caseSensitiveCustomCategories;
        load();
    }

    private String cat(String name) { return caseSensitiveCustomCategories ? name : name.toLowerCase(Locale.ENGLISH); }

    public void load() {
        categories.clear();
        changed = false;
        // When the file does not exist this stub stays empty and creates nothing, where Forge
        // makes the parent folder and an empty file first.
        if (file == null || !file.isFile()) return;
        List<String> lines;
        try { lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8); }
        catch (IOException e) { throw new RuntimeException("Cannot read config " + file, e); }
        List<String> path = new ArrayList<String>();
        Property open = null;
        List<String> items = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (items != null) {
                if (line.equals(">")) { open.list = items.toArray(new String[0]); open = null; items = null; }
                else items.add(line);
                continue;
            }
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("}")) { if (!path.isEmpty()) path.remove(path.size() - 1); continue; }
            if (line.endsWith("{")) {
                path.add(unquote(line.substring(0, line.length() - 1).trim()));
                getCategory(String.join(".", path));
                continue;
            }
            // A line that does not fit the key syntax is skipped silently here, where Forge's
            // parser throws a RuntimeException naming the unknown character and line.
            if (path.isEmpty() || line.length() < 3 || line.charAt(1) != ':') continue;
            ConfigCategory category = getCategory(String.join(".", path));
            char type = line.charAt(0);
            String name, rest;
            if (line.charAt(2) == '"') {
                int close = line.indexOf('"', 3);
                if (close < 0) continue;
                name = line.substring(3, close);
                rest = line.substring(close + 1).trim();
            } else {
                int eq = line.indexOf('='), lt = line.indexOf('<');
                int end = eq < 0 ? lt : lt < 0 ? eq : Math.min(eq, lt);
                if (end < 0) continue;
                name = line.substring(2, end).trim();
                rest = line.substring(end);
            }
            if (rest.startsWith("=")) category.properties.put(name, new Property(type, rest.substring(1), null));
            else if (rest.equals("<")) {
                open = new Property(type, null, new String[0]);
                category.properties.put(name, open);
                items = new ArrayList<String>();
            }
        }
        for (ConfigCategory category : categories.values()) category.changed = false;
        changed = false;
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (ConfigCategory category : categories.values()) {
            out.append('\n');
            comment(out, "", category.comment);
            // A nested category such as "outer.inner" is written here as one flat block under its
            // dotted name, where Forge writes child categories as blocks nested inside their
            // parent.
            out.append('"').append(category.name).append("\" {\n");
            for (Map.Entry<String, Property> e : category.properties.entrySet()) {
                Property p = e.getValue();
                comment(out, "    ", p.comment);
                out.append("    ").append(p.type).append(":\"").append(e.getKey()).append('"');
                if (p.list != null) {
                    out.append(" <\n");
                    for (String item : p.list) out.append("        ").append(item).append('\n');
                    out.append("     >\n");
                } else out.append('=').append(p.value).append('\n');
                p.changed = false;
            }
            out.append("}\n");
            category.changed = false;
        }
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) { throw new RuntimeException("Cannot write config " + file, e); }
        changed = false;
    }

    private static void comment(StringBuilder out, String indent, String comment) {
        if (comment == null || comment.isEmpty()) return;
        for (String line : comment.split("\n")) out.append(indent).append("# ").append(line).append('\n');
    }

    public boolean hasChanged() {
        if (changed) return true;
        for (ConfigCategory category : categories.values()) {
            if (category.changed) return true;
            for (Property p : category.properties.values()) if (p.changed) return true;
        }
        return false;
    }

    public ConfigCategory getCategory(String name) {
        String key = cat(name);
        ConfigCategory category = categories.get(key);
        if (category == null) { category = new ConfigCategory(key); categories.put(key, category); changed = true; }
        return category;
    }

    public boolean hasCategory(String name) { return categories.containsKey(cat(name)); }
    public Set<String> getCategoryNames() { return categories.keySet(); }
    public boolean hasKey(String category, String key) {
        ConfigCategory c = categories.get(cat(category));
        return c != null && c.containsKey(key);
    }
    public void addCustomCategoryComment(String category, String comment) { getCategory(category).comment = comment; }
    public void setCategoryComment(String category, String comment) { addCustomCategoryComment(category, comment); }

    /** The stored key, or a new one holding the default (which marks the file changed). */
    private Property get(String category, String key, char type, String value, String[] list, String comment) {
        ConfigCategory c = getCategory(category);
        Property p = c.get(key);
        if (p == null) { p = new Property(type, value, list); c.put(key, p); }
        if (comment != null) p.comment = comment;
        return p;
    }

    public Property get(String category, String key, boolean def) { return get(category, key, def, null); }
    public Property get(String category, String key, boolean def, String comment) {
        return get(category, key, 'B', Boolean.toString(def), null, comment);
    }
    public Property get(String category, String key, int def) { return get(category, key, def, null); }
    public Property get(String category, String key, int def, String comment) {
        return get(category, key, 'I', Integer.toString(def), null, comment);
    }
    public Property get(String category, String key, String def) { return get(category, key, def, null); }
    public Property get(String category, String key, String def, String comment) {
        return get(category, key, 'S', def, null, comment);
    }
    public Property get(String category, String key, String[] def, String comment) {
        return get(category, key, 'S', null, def.clone(), comment);
    }

    public boolean getBoolean(String name, String category, boolean def, String comment) {
        return get(category, name, def, comment + " [default: " + def + "]").getBoolean(def);
    }

    /** The stored value clamped to min..max for this run; the text in the file stays. */
    public int getInt(String name, String category, int def, int min, int max, String comment) {
        int value = get(category, name, def, comment + " [range: " + min + " ~ " + max + ", default: " + def + "]").getInt(def);
        return Math.max(min, Math.min(max, value));
    }

    public String getString(String name, String category, String def, String comment) {
        return get(category, name, def, comment + " [default: " + def + "]").getString();
    }

    public String getString(String name, String category, String def, String comment, String[] validValues) {
        return get(category, name, def, comment + " [default: " + def + ", valid: " + String.join(", ", validValues) + "]").getString();
    }
}
