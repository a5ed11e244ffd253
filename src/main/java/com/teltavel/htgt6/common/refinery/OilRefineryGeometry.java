/*
 * Loads the refinery's block layout, port list and collision boxes from JSON assets when the class
 * loads, and answers lookups on them. element reads the layout character at a structure cell, and
 * portIndex and port find ports by cell or by id. cell builds the collision boxes for one cell
 * relative to the controller, turned to the controller's facing. A missing or unreadable asset
 * makes class loading fail with IllegalStateException.
 */
package com.teltavel.htgt6.common.refinery;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OilRefineryGeometry {
    public static final int WIDTH = 32, HEIGHT = 28, DEPTH = 32;
    /**
     * Controller cell inside the structure grid; cell() adds these offsets to controller-relative
     * coordinates.
     */
    public static final int CX = 15, CY = 1, CZ = 0;
    /**
     * Indexed as ROWS[y][z], with each string's characters giving x.
     */
    private static final String[][] ROWS = new String[HEIGHT][WIDTH];
    /**
     * Boxes per cell, keyed by key(x, y, z), with each box stored as minX, minY, minZ, maxX, maxY,
     * maxZ within the cell.
     */
    private static final Map<Integer, List<double[]>> COLLISION = new HashMap<Integer, List<double[]>>();
    public static final List<Port> PORTS;

    static {
        final JsonObject layout = read("layout.json");
        for (JsonElement layer : layout.getAsJsonArray("layers")) {
            JsonObject l = layer.getAsJsonObject();
            int y = l.get("y").getAsInt();
            // Each listed layer must supply DEPTH rows; layers absent from the file leave their
            // rows null.
            for (int z = 0; z < DEPTH; z++)
                ROWS[y][z] = l.getAsJsonArray("rows").get(z).getAsString();
        }
        List<Port> ports = new ArrayList<Port>();
        for (JsonElement p : layout.getAsJsonArray("ports")) ports.add(new Port(p.getAsJsonObject()));
        PORTS = Collections.unmodifiableList(ports);
        // Collision keys are written as "x,y,z" strings.
        for (Map.Entry<String, JsonElement> e : read("collision.json").entrySet()) {
            String[] xyz = e.getKey().split(",");
            List<double[]> boxes = new ArrayList<double[]>();
            for (JsonElement b : e.getValue().getAsJsonArray()) {
                double[] box = new double[6];
                for (int i = 0; i < 6; i++) box[i] = b.getAsJsonArray().get(i).getAsDouble();
                boxes.add(box);
            }
            COLLISION.put(key(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])), Collections.unmodifiableList(boxes));
        }
    }

    public static final class Port {
        public final String id;
        public final int x, y, z;
        public final GatewayType type;
        public final boolean right;
        Port(final JsonObject p) {
            id = p.get("id").getAsString();
            // Any face other than "right" gives false.
            right = p.get("face").getAsString().equals("right");
            JsonArray c = p.getAsJsonArray("cell");
            x = c.get(0).getAsInt();
            y = c.get(1).getAsInt();
            z = c.get(2).getAsInt();
            // The type comes from the id alone: ENERGY is an energy input; B_PARAFFIN and
            // D_ASPHALT are item outputs; A_CRUDE, C_HYDROGEN, C_RAW_FEED and D_OXYGEN are fluid
            // inputs; any other id is a fluid output.
            type = id.equals("ENERGY") ? GatewayType.ENERGY_INPUT : id.equals("B_PARAFFIN") || id.equals("D_ASPHALT") ? GatewayType.ITEM_OUTPUT : id.equals("A_CRUDE") || id.equals("C_HYDROGEN") || id.equals("C_RAW_FEED") || id.equals("D_OXYGEN") ? GatewayType.FLUID_INPUT : GatewayType.FLUID_OUTPUT;
        }
    }

    public static JsonObject read(final String file) {
        InputStream in = OilRefineryGeometry.class.getResourceAsStream("/assets/htgt6/models/refinery/" + file);
        if (in == null) throw new IllegalStateException("Missing refinery asset: " + file);
        try (Reader r = new InputStreamReader(in, "UTF-8")) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read refinery asset", e);
        }
    }

    private static int key(final int x, final int y, final int z) {
        // Packs in-range coordinates into one int without overlap: key(1, 2, 3) = (1*28 + 2)*32 +
        // 3 = 963.
        return (x * HEIGHT + y) * DEPTH + z;
    }

    public static char element(final int x, final int y, final int z) {
        // Cells outside the grid read as '.'.
        return x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH ? '.' : ROWS[y][z].charAt(x);
    }

    public static int portIndex(final int x, final int y, final int z) {
        // A linear scan returns the first match, or -1 when no port sits at the cell.
        for (int i = 0; i < PORTS.size(); i++) {
            final Port p = PORTS.get(i);
            if (p.x == x && p.y == y && p.z == z) return i;
        }
        return -1;
    }

    public static int port(final String id) {
        // Unknown ids throw rather than return -1, so callers can index PORTS directly.
        for (int i = 0; i < PORTS.size(); i++) if (PORTS.get(i).id.equals(id)) return i;
        throw new IllegalArgumentException(id);
    }

    public static List<double[]> cell(final int u, final int y, final int v, final int facing) {
        // A negative lift selects the gate's default height.
        return cell(u, y, v, facing, -1D);
    }

    public static List<double[]> cell(final int u, final int y, final int v, final int facing, final double lift) {
        final List<double[]> fixed = COLLISION.get(key(u + CX, y + CY, v + CZ));
        final List<double[]> source = new ArrayList<double[]>();
        if (fixed != null) source.addAll(fixed);
        // The gate spans grid y 1 to 11.3 by default, or 1+lift to 6.1+lift when lifted.
        final double bottom = lift < 0 ? 1D : 1D + lift;
        final double top = lift < 0 ? 11.3D : 6.1D + lift;
        // Gate bounds in structure coordinates are shifted into this cell and clamped to 0–1; for
        // u = -3 the cell x is 12, which gives minX = max(0, 0.2) = 0.2 and maxX = min(1, 7.8) =
        // 1.
        final double[] gate = {
            Math.max(0, 12.2D - u - CX), Math.max(0, bottom - y - CY), Math.max(0, 31.62D - v - CZ),
            Math.min(1, 19.8D - u - CX), Math.min(1, top - y - CY), Math.min(1, 31.8D - v - CZ)
        };
        // Cells the gate does not cross produce an empty box, which is dropped.
        if (gate[0] < gate[3] && gate[1] < gate[4] && gate[2] < gate[5]) source.add(gate);
        // Facing 2 is the layout's own orientation and returns the boxes unturned.
        if (facing == 2) return source;
        final List<double[]> out = new ArrayList<double[]>();
        for (double[] b : source) {
            double minX = b[0], minY = b[1], minZ = b[2], maxX = b[3], maxY = b[4], maxZ = b[5];
            // Facing 3 turns boxes half a turn about the cell centre, 4 and 5 are quarter turns in
            // opposite directions, and any other facing keeps the box as is.
            if (facing == 3) out.add(new double[]{1 - maxX, minY, 1 - maxZ, 1 - minX, maxY, 1 - minZ});
            else if (facing == 4) out.add(new double[]{minZ, minY, 1 - maxX, maxZ, maxY, 1 - minX});
            else if (facing == 5) out.add(new double[]{1 - maxZ, minY, minX, 1 - minZ, maxY, maxX});
            else out.add(b);
        }
        return out;
    }

    private OilRefineryGeometry() {
    }
}
