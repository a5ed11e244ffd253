/*
 * Serves jigsaw pools and templates for one structure family out of bundled resources. Each is
 * loaded on first request, and the result is cached by the exact id string, including a miss. pool
 * and template are the lookups. validateGraph walks from a start pool through fallbacks, pool
 * elements and template connectors, so every reachable piece is loaded up front or a
 * MissingDataException names the first gap. Reading a template also adds its entities to counters
 * held here, which the statistics methods report along with the cache contents, all under the
 * registry's lock.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Jigsaw pools and templates of one structure family, read on demand from the bundled data:
 * pools from /assets/htgt6/worldgen/template_pool/&lt;path&gt;.json (vanilla pool JSON) and
 * templates from /assets/htgt6/structures/&lt;path&gt;.nbt (structure NBT, whose jigsaw blocks give
 * the connectors). Version 0 is the base data set; a positive version first looks in the
 * "v&lt;version&gt;" folder of the pools. Only ids of the registry's family are served.
 */
public class OfficialJigsawRegistry120 implements JigsawPlacementRuntime120.Registry {
    private final String family;
    private final int version;
    /**
     * Keyed by the id string as given; a null value marks an id already tried and found missing or
     * not owned, so it is not read again.
     */
    private final Map<String, JigsawPlacementRuntime120.Pool> pools = new HashMap<>();
    private final Map<String, JigsawPlacementRuntime120.Template> templates = new HashMap<>();
    /**
     * Grown by readTemplate as templates load, in first-seen order; entityCount counts every
     * entity with repeats, while this set keeps each id once.
     */
    private final Set<String> entityTypes = new LinkedHashSet<>();
    private int entityCount;

    public OfficialJigsawRegistry120(String family, int version) {
        this.family = family;
        this.version = version;
    }

    /** "minecraft:bastion/units/x" becomes "/assets/htgt6/structures/bastion/units/x.nbt". */
    public static String templateResource(String id) {
        return "/assets/htgt6/structures/" + path(id) + ".nbt";
    }

    /**
     * For example, version 2 and minecraft:bastion/starts give
     * /assets/htgt6/worldgen/template_pool/v2/bastion/starts.json; version 0 or below adds no
     * folder.
     */
    public static String poolResource(String id, int version) {
        return "/assets/htgt6/worldgen/template_pool/" + (version > 0 ? "v" + version + "/" : "") + path(id) + ".json";
    }

    static String path(String id) {
        // Only the first colon splits, so a:b:c yields b:c, and an id with no colon is already a
        // path.
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(colon + 1);
    }

    protected boolean owns(String id) {
        // The trailing slash is required: for family bastion, bastion/units/x is owned but
        // bastion_other/x and a bare bastion are not.
        return id != null && path(id).startsWith(family + "/");
    }

    @Override
    public synchronized JigsawPlacementRuntime120.Pool pool(String id) {
        // Empty ids stand for no pool and are answered before the cache, so they are never stored.
        if (id == null || "minecraft:empty".equals(id) || "empty".equals(id)) return null;
        if (pools.containsKey(id)) return pools.get(id);
        JigsawPlacementRuntime120.Pool pool = null;
        if (owns(id)) {
            JsonObject json = null;
            // Tries the versioned file first, then the base one: v runs version, then 0, then -1
            // to stop. Version 0 reads once, and a negative version reads nothing and caches null.
            for (int v = version; v >= 0 && json == null; v = v > 0 ? 0 : -1) json = readJson(poolResource(id, v));
            if (json != null) pool = parsePool(id, json);
        }
        // Stored even when null, so a missing or foreign pool is looked up only once.
        pools.put(id, pool);
        return pool;
    }

    @Override
    public synchronized JigsawPlacementRuntime120.Template template(String id) {
        if (templates.containsKey(id)) return templates.get(id);
        // Passes this registry as counter; since the result is cached, each template read here
        // adds its entities to the totals once.
        JigsawPlacementRuntime120.Template template = owns(id) ? readTemplate(id, this) : null;
        templates.put(id, template);
        return template;
    }

    /** Loads every pool reachable from the start pool and every template they name; throws on a gap. */
    public synchronized void validateGraph(String startPool) {
        // Used as a stack (the last element is removed), so the walk is depth-first; seen stops
        // cycles and repeated pools.
        List<String> queue = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        queue.add(startPool);
        while (!queue.isEmpty()) {
            String id = queue.remove(queue.size() - 1);
            if (!seen.add(id)) continue;
            JigsawPlacementRuntime120.Pool pool = pool(id);
            // Stops at the first gap; pools and templates loaded before it stay cached.
            if (pool == null) throw new JigsawPlacementRuntime120.MissingDataException("Missing template pool " + id);
            if (pool.fallback != null && !"minecraft:empty".equals(pool.fallback)) queue.add(pool.fallback);
            for (JigsawPlacementRuntime120.Weighted weighted : pool.entries) {
                // flatten yields only single elements, so empty and feature elements need no
                // template.
                for (JigsawPlacementRuntime120.Element element : flatten(weighted.element)) {
                    JigsawPlacementRuntime120.Template template = template(element.template);
                    if (template == null) throw new JigsawPlacementRuntime120.MissingDataException("Missing structure template " + element.template);
                    for (JigsawPlacementRuntime120.Connector connector : template.connectors) {
                        if (!"minecraft:empty".equals(connector.pool)) queue.add(connector.pool);
                    }
                }
            }
        }
    }

    public synchronized Set<String> loadedTemplateIds() {
        Set<String> ids = new LinkedHashSet<>();
        // Skips ids cached as misses; the order follows the HashMap's iteration, not load order.
        for (Map.Entry<String, JigsawPlacementRuntime120.Template> e : templates.entrySet()) if (e.getValue() != null) ids.add(e.getKey());
        return ids;
    }

    public synchronized int loadedTemplateCount() { return loadedTemplateIds().size(); }

    public synchronized int loadedPoolCount() {
        int count = 0;
        for (JigsawPlacementRuntime120.Pool pool : pools.values()) if (pool != null) count++;
        return count;
    }

    /** Entities listed by the loaded templates, by id. */
    public synchronized Set<String> entityTypes() { return Collections.unmodifiableSet(new LinkedHashSet<>(entityTypes)); }

    public synchronized int entityCount() { return entityCount; }

    /** Elements of the loaded pools, flattened through lists. */
    public synchronized List<JigsawPlacementRuntime120.Element> loadedElements() {
        List<JigsawPlacementRuntime120.Element> out = new ArrayList<>();
        for (JigsawPlacementRuntime120.Pool pool : pools.values()) {
            if (pool == null) continue;
            for (JigsawPlacementRuntime120.Weighted weighted : pool.entries) {
                // Unlike flatten, this opens only one level of list and keeps every kind, so
                // nested lists, empty and feature elements are all returned.
                if (weighted.element.kind == JigsawPlacementRuntime120.ElementKind.LIST) out.addAll(weighted.element.children);
                else out.add(weighted.element);
            }
        }
        return out;
    }

    /**
     * Recurses through nested lists and keeps only SINGLE elements; empty and feature elements
     * yield nothing.
     */
    private static List<JigsawPlacementRuntime120.Element> flatten(JigsawPlacementRuntime120.Element element) {
        List<JigsawPlacementRuntime120.Element> out = new ArrayList<>();
        if (element.kind == JigsawPlacementRuntime120.ElementKind.LIST) {
            for (JigsawPlacementRuntime120.Element child : element.children) out.addAll(flatten(child));
        } else if (element.kind == JigsawPlacementRuntime120.ElementKind.SINGLE) {
            out.add(element);
        }
        return out;
    }

    private JigsawPlacementRuntime120.Pool parsePool(String id, JsonObject json) {
        // A pool without a fallback gets minecraft:empty, which validateGraph does not follow.
        String fallback = json.has("fallback") ? json.get("fallback").getAsString() : "minecraft:empty";
        List<JigsawPlacementRuntime120.Weighted> entries = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray("elements")) {
            JsonObject object = entry.getAsJsonObject();
            // Weight defaults to 1 when absent.
            int weight = object.has("weight") ? object.get("weight").getAsInt() : 1;
            entries.add(new JigsawPlacementRuntime120.Weighted(parseElement(object.getAsJsonObject("element")), weight));
        }
        return new JigsawPlacementRuntime120.Pool(id, fallback, entries);
    }

    /**
     * The element type's namespace is dropped before the switch, so minecraft:list_pool_element
     * and list_pool_element match alike. Projection is TERRAIN_MATCHING only for that exact
     * string, and anything else or a missing key gives RIGID.
     */
    static JigsawPlacementRuntime120.Element parseElement(JsonObject element) {
        String type = path(element.get("element_type").getAsString());
        JigsawPlacementRuntime120.Projection projection = element.has("projection")
                && "terrain_matching".equals(element.get("projection").getAsString())
                ? JigsawPlacementRuntime120.Projection.TERRAIN_MATCHING : JigsawPlacementRuntime120.Projection.RIGID;
        switch (type) {
            case "empty_pool_element":
                return JigsawPlacementRuntime120.Element.empty();
            case "feature_pool_element":
                return JigsawPlacementRuntime120.Element.feature(element.get("feature").getAsString(), projection);
            case "list_pool_element": {
                List<JigsawPlacementRuntime120.Element> children = new ArrayList<>();
                for (JsonElement child : element.getAsJsonArray("elements")) children.add(parseElement(child.getAsJsonObject()));
                return JigsawPlacementRuntime120.Element.list(projection, children);
            }
            // Every other type (single_pool_element, legacy_single_pool_element or an unknown one)
            // is read as a template element from location.
            default: {
                List<String> processors = new ArrayList<>();
                JsonElement p = element.get("processors");
                // Processors may be one name or an array of names; any other form, such as an
                // inline object, leaves the list empty.
                if (p != null && p.isJsonPrimitive()) processors.add(p.getAsString());
                else if (p != null && p.isJsonArray()) for (JsonElement name : (JsonArray) p) processors.add(name.getAsString());
                // Legacy single elements keep the template's air blocks out of the world.
                return new JigsawPlacementRuntime120.Element(element.get("location").getAsString(), projection, processors,
                        "legacy_single_pool_element".equals(type));
            }
        }
    }

    /**
     * Returns null when the resource is absent, so the caller can try another version; a read
     * error becomes an IllegalStateException.
     */
    private static JsonObject readJson(String resource) {
        try (InputStream input = BackportResourceLoader120.open(OfficialJigsawRegistry120.class, resource)) {
            if (input == null) return null;
            // getAsJsonObject throws if the file's top level is not a JSON object.
            return new JsonParser().parse(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable pool " + resource, e);
        }
    }

    /** Size from "size", connectors from the jigsaw blocks (palette orientation "front_top", block nbt). */
    static JigsawPlacementRuntime120.Template readTemplate(String id, OfficialJigsawRegistry120 counter) {
        String resource = templateResource(id);
        try (InputStream input = BackportResourceLoader120.open(OfficialJigsawRegistry120.class, resource)) {
            if (input == null) return null;
            NBTTagCompound root = CompressedStreamTools.func_74796_a(input);
            int[] size = FuturaAncientCityGenerator120.intList(root.func_150295_c("size", 3));
            NBTTagList palette = root.func_150295_c("palette", 10);
            NBTTagList blocks = root.func_150295_c("blocks", 10);
            List<JigsawPlacementRuntime120.Connector> connectors = new ArrayList<>();
            for (int i = 0; i < blocks.func_74745_c(); i++) {
                NBTTagCompound block = blocks.func_150305_b(i);
                // Each block names its palette entry by index in state; only jigsaw entries whose
                // block carries an nbt compound become connectors.
                NBTTagCompound state = palette.func_150305_b(block.func_74762_e("state"));
                if (!"minecraft:jigsaw".equals(state.func_74779_i("Name")) || !block.func_150297_b("nbt", 10)) continue;
                // orientation joins front and top with an underscore: up_north gives front UP and
                // top NORTH, and a single word leaves top as NORTH.
                String[] orientation = state.func_74775_l("Properties").func_74779_i("orientation").split("_");
                NBTTagCompound data = block.func_74775_l("nbt");
                int[] pos = FuturaAncientCityGenerator120.intList(block.func_150295_c("pos", 3));
                // The position is relative to the template. The joint is ROLLABLE only for the
                // exact value rollable, and any other or missing value gives ALIGNED. pool is the
                // id that validateGraph follows.
                connectors.add(new JigsawPlacementRuntime120.Connector(pos[0], pos[1], pos[2],
                        direction(orientation[0]), direction(orientation.length > 1 ? orientation[1] : "north"),
                        "rollable".equals(data.func_74779_i("joint")) ? JigsawPlacementRuntime120.Joint.ROLLABLE : JigsawPlacementRuntime120.Joint.ALIGNED,
                        data.func_74779_i("name"), data.func_74779_i("target"), data.func_74779_i("pool")));
            }
            NBTTagList entities = root.func_150295_c("entities", 10);
            // With a null counter the entities are skipped, so a read for another caller leaves
            // these totals unchanged.
            for (int i = 0; counter != null && i < entities.func_74745_c(); i++) {
                counter.entityCount++;
                counter.entityTypes.add(entities.func_150305_b(i).func_74775_l("nbt").func_74779_i("id"));
            }
            return new JigsawPlacementRuntime120.Template(id, size[0], size[1], size[2], 1, connectors);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable structure template " + resource, e);
        }
    }

    private static JigsawPlacementRuntime120.Direction direction(String name) {
        // Enum valueOf throws IllegalArgumentException for a name that is not a Direction
        // constant.
        return JigsawPlacementRuntime120.Direction.valueOf(name.toUpperCase(java.util.Locale.ROOT));
    }
}
