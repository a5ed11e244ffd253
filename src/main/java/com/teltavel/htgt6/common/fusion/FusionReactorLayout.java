/*
 * Reads a fixed 48×28×48 fusion reactor blueprint from a bundled JSON resource into a flat cell
 * array. It checks the version, dimensions, controller anchor, legend rules, gateway counts and
 * component usage while parsing. Each cell points to an Element that says whether it is air, a
 * component, a gateway or the controller. A flood fill afterwards marks empty cells connected to
 * the bounding box surface as external space, separating outside air from enclosed pockets. The
 * shared INSTANCE is built when the class loads, so a bad resource fails then.
 */
package com.teltavel.htgt6.common.fusion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusionReactorLayout {
    public static final int WIDTH = 48, HEIGHT = 28, DEPTH = 48;
    public static final int CX = 23, CY = 3, CZ = 3;
    public static final int CELL_COUNT = WIDTH * HEIGHT * DEPTH;
    public static final String RESOURCE = "/assets/htgt6/models/fusion_reactor/layout.json";

    /**
     * The meaning of one legend symbol. air is true only for '.' and 'P'; the controller has
     * neither a component nor a gateway.
     */
    public static final class Element {
        public final char symbol;
        public final FusionComponent component;
        public final GatewayType gateway;
        public final boolean air;
        public final boolean controller;
        public final boolean optional;
        /**
         * Gateways are limited to facings 2 to 5. Air elements use -1, and legend entries without
         * a "facing" key default to 2.
         */
        public final int facing;

        private Element(char symbol, FusionComponent c, GatewayType g, boolean air, boolean controller,
                boolean optional, int facing) {
            this.symbol = symbol;
            this.component = c;
            this.gateway = g;
            this.air = air;
            this.controller = controller;
            this.optional = optional;
            this.facing = facing;
        }
    }

    /**
     * A non-air cell of the blueprint with its coordinates inside the box.
     */
    public static final class Cell {
        public final int x, y, z;
        public final Element element;

        private Cell(int x, int y, int z, Element element) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.element = element;
        }
    }

    /**
     * Used for '.' cells and returned for any coordinate outside the box.
     */
    private static final Element EMPTY = new Element('.', null, null, true, false, false, -1);
    /**
     * Static fields start up in the order they are written, so EMPTY must come before this line;
     * otherwise the constructor would put a null entry into the legend.
     */
    public static final FusionReactorLayout INSTANCE = load();

    private final Element[] cells = new Element[CELL_COUNT];
    /**
     * True for '.' cells that the flood fill can reach from the box surface.
     */
    private final boolean[] externalSpace = new boolean[CELL_COUNT];
    private final List<Cell> occupied, gateways;
    private final EnumMap<FusionComponent, Integer> componentCounts =
            new EnumMap<FusionComponent, Integer>(FusionComponent.class);

    private static FusionReactorLayout load() {
        InputStream stream = FusionReactorLayout.class.getResourceAsStream(RESOURCE);
        if (stream == null) throw new IllegalStateException("Missing fusion structure " + RESOURCE);
        // Try-with-resources closes the reader, and with it the resource stream, even when parsing
        // throws.
        try (Reader reader = new InputStreamReader(stream, "UTF-8")) {
            return new FusionReactorLayout(new JsonParser().parse(reader).getAsJsonObject());
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read fusion structure", exception);
        }
    }

    public FusionReactorLayout(JsonObject json) {
        if (integer(json, "version") != 1) throw new IllegalArgumentException("Unsupported fusion layout version");
        JsonObject dimensions = json.getAsJsonObject("dimensions");
        JsonObject anchor = json.getAsJsonObject("controller");
        // The array sizes, index() and the anchor constants are fixed at compile time, so a
        // resource with other values is rejected.
        if (integer(dimensions, "x") != WIDTH || integer(dimensions, "y") != HEIGHT
                || integer(dimensions, "z") != DEPTH || integer(anchor, "x") != CX
                || integer(anchor, "y") != CY || integer(anchor, "z") != CZ) {
            throw new IllegalArgumentException("Fusion layout dimensions/anchor changed");
        }

        Map<Character, Element> legend = new HashMap<Character, Element>();
        legend.put('.', EMPTY);
        // 'P' is air but has its own symbol, and the flood fill spreads only through '.', so 'P'
        // cells are never marked external.
        legend.put('P', new Element('P', null, null, true, false, false, -1));
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("legend").entrySet()) {
            if (entry.getKey().length() != 1) throw new IllegalArgumentException("Fusion symbol must be one character");
            char symbol = entry.getKey().charAt(0);
            JsonObject value = entry.getValue().getAsJsonObject();
            // The JSON cannot redefine '.' or 'P'; such entries are skipped.
            if (symbol == '.' || symbol == 'P') continue;
            boolean controller = symbol == 'K';
            GatewayType gateway = null;
            // Gateways are matched by serialized name; a name with no match is rejected just
            // below.
            if (value.has("gateway")) for (GatewayType gatewayType : GatewayType.VALUES)
                if (gatewayType.serializedName.equals(value.get("gateway").getAsString())) gateway = gatewayType;
            if (value.has("gateway") && gateway == null) throw new IllegalArgumentException("Unknown fusion gateway");
            boolean optional = value.has("optional") && value.get("optional").getAsBoolean();
            // "component" takes precedence over "casing" when both are present.
            FusionComponent component = value.has("component") ? FusionComponent.byId(value.get("component").getAsString()) :
                    value.has("casing") ? FusionComponent.byId(value.get("casing").getAsString()) : null;
            int facing = value.has("facing") ? integer(value, "facing") : 2;
            // The rules: the controller 'K' has neither component nor gateway, every other symbol
            // needs at least one, only an energy-input power bus may be optional, and a gateway
            // must face 2 to 5.
            if (controller && (component != null || gateway != null) || !controller && component == null && gateway == null
                    || optional && (gateway != GatewayType.ENERGY_INPUT || component != FusionComponent.POWER_BUS)
                    || gateway != null && (facing < 2 || facing > 5)) {
                throw new IllegalArgumentException("Invalid fusion legend " + symbol);
            }
            legend.put(symbol, new Element(symbol, component, gateway, false, controller, optional, facing));
        }

        List<Cell> all = new ArrayList<Cell>();
        List<Cell> ports = new ArrayList<Cell>();
        boolean[] seen = new boolean[HEIGHT];
        int controllers = 0;
        for (FusionComponent component : FusionComponent.values()) componentCounts.put(component, 0);
        JsonArray layers = json.getAsJsonArray("layers");
        if (layers.size() != HEIGHT) throw new IllegalArgumentException("Fusion layout needs 28 layers");
        for (JsonElement item : layers) {
            JsonObject layer = item.getAsJsonObject();
            int y = integer(layer, "y");
            // Exactly 28 layers with no repeated y means every layer from 0 to 27 is filled once.
            if (y < 0 || y >= HEIGHT || seen[y]) throw new IllegalArgumentException("Invalid/duplicate fusion layer");
            seen[y] = true;
            JsonArray rows = layer.getAsJsonArray("rows");
            if (rows.size() != DEPTH) throw new IllegalArgumentException("Fusion depth mismatch");
            for (int z = 0; z < DEPTH; z++) {
                String row = rows.get(z).getAsString();
                if (row.length() != WIDTH) throw new IllegalArgumentException("Fusion width mismatch");
                for (int x = 0; x < WIDTH; x++) {
                    Element element = legend.get(row.charAt(x));
                    if (element == null) throw new IllegalArgumentException("Unknown fusion cell " + row.charAt(x));
                    cells[index(x, y, z)] = element;
                    if (element.controller) {
                        controllers++;
                        // The single controller must sit at the anchor (23,3,3).
                        if (x != CX || y != CY || z != CZ) throw new IllegalArgumentException("Fusion controller outside anchor");
                    }
                    if (!element.air) {
                        Cell cell = new Cell(x, y, z, element);
                        all.add(cell);
                        if (element.gateway != null) ports.add(cell);
                    }
                    // Only non-gateway cells count, so a gateway built on a component does not add
                    // to that component's total.
                    if (element.component != null && element.gateway == null) {
                        componentCounts.put(element.component, componentCounts.get(element.component) + 1);
                    }
                }
            }
        }
        occupied = Collections.unmodifiableList(all);
        gateways = Collections.unmodifiableList(ports);
        // 32 energy inputs plus one fluid input and one fluid output make up all 34 ports, which
        // leaves no room for any other gateway type.
        if (controllers != 1 || gatewayCount(GatewayType.ENERGY_INPUT) != 32
                || gatewayCount(GatewayType.FLUID_INPUT) != 1 || gatewayCount(GatewayType.FLUID_OUTPUT) != 1
                || ports.size() != 34) throw new IllegalArgumentException("Fusion controller/gateway counts changed");
        // Every component kind must appear at least once as a plain, non-gateway cell.
        for (FusionComponent component : FusionComponent.values()) {
            if (componentCounts.get(component) == 0) {
                throw new IllegalArgumentException("Unused fusion construction component " + component.id);
            }
        }
        classifyExternalSpace();
    }

    // Flood-fills empty cells reachable from the bounding box surface
    private void classifyExternalSpace() {
        // Each cell is flagged before it is queued and never queued again, so a queue of
        // CELL_COUNT entries is always enough.
        int[] queue = new int[CELL_COUNT];
        int head = 0, tail = 0;
        for (int y = 0; y < HEIGHT; y++) for (int z = 0; z < DEPTH; z++) for (int x = 0; x < WIDTH; x++) {
            if (x == 0 || x == WIDTH - 1 || y == 0 || y == HEIGHT - 1 || z == 0 || z == DEPTH - 1) {
                tail = visitExternal(x, y, z, queue, tail);
            }
        }
        while (head < tail) {
            int cell = queue[head++];
            // This reverses index(): index(5,2,7) = (2*48+7)*48+5 = 4949, and 4949%48=5,
            // 4949/48%48=7, 4949/2304=2.
            int x = cell % WIDTH;
            int z = cell / WIDTH % DEPTH;
            int y = cell / (WIDTH * DEPTH);
            tail = visitExternal(x - 1, y, z, queue, tail);
            tail = visitExternal(x + 1, y, z, queue, tail);
            tail = visitExternal(x, y - 1, z, queue, tail);
            tail = visitExternal(x, y + 1, z, queue, tail);
            tail = visitExternal(x, y, z - 1, queue, tail);
            tail = visitExternal(x, y, z + 1, queue, tail);
        }
    }

    private int visitExternal(int x, int y, int z, int[] queue, int tail) {
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH) return tail;
        int i = index(x, y, z);
        // Only '.' cells spread the fill; solid cells and 'P' stop it.
        if (!externalSpace[i] && cells[i].symbol == '.') {
            externalSpace[i] = true;
            queue[tail++] = i;
        }
        return tail;
    }

    public boolean isExternalSpace(int x, int y, int z) {
        // Positions outside the box always count as external.
        return x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH
                || externalSpace[index(x, y, z)];
    }

    private static int integer(JsonObject object, String key) {return object.get(key).getAsInt();}
    public static int index(int x, int y, int z) {return (y * DEPTH + z) * WIDTH + x;}

    public Element at(int x, int y, int z) {
        // Out-of-range coordinates give EMPTY instead of throwing.
        return x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH
                ? EMPTY : cells[index(x, y, z)];
    }

    public List<Cell> occupied() {return occupied;}
    public List<Cell> gateways() {return gateways;}
    /**
     * Every component was set to 0 up front, so unboxing here never meets null.
     */
    public int componentCount(FusionComponent component) {return componentCounts.get(component);}

    /**
     * Scans the gateway list on every call.
     */
    public int gatewayCount(GatewayType type) {
        int count = 0;
        for (Cell cell : gateways) if (cell.element.gateway == type) count++;
        return count;
    }
}
