/*
 * Loads a machine's authored shape from two bundled JSON resources and serves it through a shared
 * cache keyed by machine id. The model.json resource gives the grid size, the controller column, a
 * material palette and the named part boxes. The collision.json resource gives collision boxes per
 * occupied grid cell. The constructor reads both files eagerly, so a missing or malformed asset
 * throws on the first forMachine call for that id. Collision queries go through occupied and cell,
 * which shift by the controller column and rotate boxes by a facing code.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AuthoredMachineGeometry {
    /**
     * One authored element: box holds the six numbers of its JSON box array in file order, and
     * material is a palette index rather than a name.
     */
    public static final class Part {
        public final String name;
        public final double[] box;
        public final int material;
        public final int motion;
        public final boolean glass;

        private Part(JsonObject p, List<String> palette) {
            name = p.get("name").getAsString();
            box = new double[6];
            for (int i = 0; i < 6; i++) box[i] = p.getAsJsonArray("box").get(i).getAsDouble();
            // The index follows the iteration order of the palette object's keys as built in the
            // constructor; a name not in the palette gives -1 and is rejected, and the message
            // names the part, not the material.
            material = palette.indexOf(p.get("material").getAsString());
            if (material < 0) throw new IllegalStateException("Unknown material: " + name);
            motion = p.get("motion").getAsInt();
            glass = p.get("glass").getAsBoolean();
        }
    }
    /**
     * Read and written only inside the synchronized forMachine, so concurrent first requests build
     * each geometry once.
     */
    private static final Map<Integer, AuthoredMachineGeometry> CACHE = new HashMap<Integer, AuthoredMachineGeometry>();
    public final String asset;
    /**
     * cx is the grid x of the controller; cell adds it to controller-relative u to get a grid x.
     */
    public final int width, height, depth, cx;
    public final List<Part> parts;
    private final Map<Integer, List<double[]>> collision = new HashMap<Integer, List<double[]>>();

    public static synchronized AuthoredMachineGeometry forMachine(int id) {
        AuthoredMachineGeometry result = CACHE.get(id);
        if (result == null) {
            // Only ids 21 and 22 have assets; a constructor failure throws before the put, so a
            // later call tries loading again.
            if (id != 21 && id != 22) throw new IllegalArgumentException("Unknown authored machine " + id);
            result = new AuthoredMachineGeometry(id == 21 ? "laser_engraver" : "industrial_sifter");
            CACHE.put(id, result);
        }
        return result;
    }

    private AuthoredMachineGeometry(String id) {
        asset = id;
        JsonObject model = read("model.json");
        JsonArray size = model.getAsJsonArray("size");
        // These must be set before the collision loop, because key multiplies by height and depth.
        width = size.get(0).getAsInt(); height = size.get(1).getAsInt(); depth = size.get(2).getAsInt();
        cx = model.getAsJsonArray("controller").get(0).getAsInt();
        List<String> palette = new ArrayList<String>();
        for (Map.Entry<String, JsonElement> p : model.getAsJsonObject("palette").entrySet()) palette.add(p.getKey());
        List<Part> all = new ArrayList<Part>();
        for (JsonElement p : model.getAsJsonArray("parts")) all.add(new Part(p.getAsJsonObject(), palette));
        parts = Collections.unmodifiableList(all);
        // Keys are "x,y,z" cell coordinates, values lists of boxes inside that cell
        for (Map.Entry<String, JsonElement> e : read("collision.json").entrySet()) {
            String[] xyz = e.getKey().split(",");
            List<double[]> boxes = new ArrayList<double[]>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                double[] b = new double[6];
                for (int i = 0; i < 6; i++) b[i] = p.getAsJsonArray().get(i).getAsDouble();
                boxes.add(b);
            }
            collision.put(key(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])), Collections.unmodifiableList(boxes));
        }
    }

    private JsonObject read(String file) {
        InputStream in = AuthoredMachineGeometry.class.getResourceAsStream("/assets/htgt6/models/" + asset + "/" + file);
        if (in == null) throw new IllegalStateException("Missing authored machine asset " + asset + "/" + file);
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + asset, e);
        }
    }
    /**
     * Packs in-range coordinates into a distinct int; with height 6 and depth 13, (2,3,4) gives
     * (2*6+3)*13+4 = 199.
     */
    private int key(int x, int y, int z) { return (x * height + y) * depth + z; }

    /**
     * The bounds check runs first so out-of-range coordinates cannot match another cell's packed
     * key.
     */
    public boolean occupied(int x, int y, int z) {
        return x >= 0 && x < width && y >= 0 && y < height && z >= 0 && z < depth && collision.containsKey(key(x, y, z));
    }
    /**
     * Returns a fresh list that callers may change; for example with cx 3, u = -3 reads grid
     * column 0, and an empty or out-of-grid cell yields an empty list.
     */
    public List<double[]> cell(int u, int y, int v, int facing) {
        if (!occupied(u + cx, y, v)) return Collections.emptyList();
        List<double[]> out = new ArrayList<double[]>();
        for (double[] b : collision.get(key(u + cx, y, v))) {
            double minX = b[0], minY = b[1], minZ = b[2], maxX = b[3], maxY = b[4], maxZ = b[5];
            // Rotate the box inside its unit cell to match the controller facing
            if (facing == 3) out.add(new double[]{1 - maxX, minY, 1 - maxZ, 1 - minX, maxY, 1 - minZ});
            else if (facing == 4) out.add(new double[]{minZ, minY, 1 - maxX, maxZ, maxY, 1 - minX});
            else if (facing == 5) out.add(new double[]{1 - maxZ, minY, minX, 1 - minZ, maxY, maxX});
            else out.add(b.clone());
        }
        // Facing 3 mirrors x and z inside the cell (x 0..0.25 becomes 0.75..1), 4 and 5 swap x and
        // z with one of them mirrored, and any other code keeps the stored box.
        return out;
    }
}
