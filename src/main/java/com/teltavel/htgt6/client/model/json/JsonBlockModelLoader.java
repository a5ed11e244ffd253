/*
 * Renders registered blocks and items from JSON blockstate and model files read off the classpath.
 * install makes the shared instance that answers block rendering and texture stitching; stitch
 * walks every registration's texture names and caches their sprites in icons, so a registration
 * made after a stitch shows nothing until the next stitch. At draw time a registration turns the
 * mapper's variant string into a cached list of placed models, whose elements are parsed lazily
 * and may come from a parent. Each face is then sent to the Tessellator with its rotation, its
 * sprite coordinates and, in the world, the light of the block it faces.
 */
package com.teltavel.htgt6.client.model.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * Draws blocks and items from 1.12-style JSON: a blockstate file (assets/DOMAIN/blockstates/PATH.json,
 * "variants" or "multipart") picks models (assets/DOMAIN/models/PATH.json, "parent", "textures",
 * "elements") for the variant string a block's StateMapper gives; the TextureResolver turns each
 * model texture name into the sprite stitched into the atlas. One loader and one render id serve
 * every registration. A missing file draws nothing.
 */
public final class JsonBlockModelLoader implements ISimpleBlockRenderingHandler, IItemRenderer {

    /** The blockstate variant ("axis=y", "normal", ...) for a block; world is null for the inventory. */
    public interface StateMapper {
        String variant(IBlockAccess world, int x, int y, int z, int metadata);
    }

    /** The sprite for a texture name as written in a model. */
    public interface TextureResolver {
        /**
         * A null result makes stitch skip the name and icon() return null, so every face using it
         * is left out.
         */
        ResourceLocation resolve(String textureLocation);
    }

    /** An icon drawn over a face of the full block, or null for none; world is null for the inventory. */
    public interface OverlayResolver {
        IIcon resolve(Block block, IBlockAccess world, int x, int y, int z, int side, int metadata);
    }

    /**
     * A name's index is the side number used throughout: sides 0 and 1 are the low and high y
     * faces, 2 and 3 the z faces, 4 and 5 the x faces, in face(), light() and defaultUv alike.
     */
    private static final String[] FACES = {"down", "up", "north", "south", "west", "east"};
    private static JsonBlockModelLoader instance;

    private final int renderId;
    /**
     * Looked up by block on every render; registering the same block again replaces its entry.
     */
    private final Map<Block, Registration> blocks = new HashMap<>();
    private final Map<Item, Registration> items = new HashMap<>();
    /**
     * Keyed by the full "domain:path" name and shared by all registrations, so each model file is
     * read and parsed once.
     */
    private final Map<String, Model> models = new HashMap<>();
    /** Sprites by atlas and resolved location, filled at each stitch of the block (0) and item (1) atlases. */
    private final Map<String, IIcon> icons = new HashMap<>();

    private JsonBlockModelLoader(int renderId) {
        this.renderId = renderId;
    }

    /** The one loader: the first call takes a render id and registers the loader as block handler and stitch listener. */
    public static synchronized JsonBlockModelLoader install() {
        if (instance == null) {
            instance = new JsonBlockModelLoader(RenderingRegistry.getNextAvailableRenderId());
            RenderingRegistry.registerBlockHandler(instance);
            MinecraftForge.EVENT_BUS.register(instance);
        }
        return instance;
    }

    public void register(Block block, ResourceLocation blockstate, StateMapper mapper, TextureResolver textures) {
        register(block, blockstate, mapper, textures, null);
    }

    public void register(Block block, ResourceLocation blockstate, StateMapper mapper, TextureResolver textures, OverlayResolver overlay) {
        if (block == null) return;
        // read gives an empty object for a missing or broken file, which has neither "variants"
        // nor "multipart", so lookup finds no parts and the block draws nothing.
        blocks.put(block, new Registration(read(blockstate, "blockstates"), null, mapper, textures, overlay));
    }

    /** An item drawn from one model: its elements, or else its layer textures as a flat sprite. */
    public void registerItem(Item item, ResourceLocation model, TextureResolver textures) {
        if (item == null) return;
        // The name is used as given, without the "block/" prefix that add() supplies for
        // blockstate models.
        items.put(item, new Registration(null, model(model.toString()), null, textures, null));
        MinecraftForgeClient.registerItemRenderer(item, this);
    }

    @SubscribeEvent
    public void stitch(TextureStitchEvent.Pre event) {
        // type is the atlas number described on the icons field; 0 walks block registrations and
        // any other value the item ones.
        int type = event.map.func_130086_a();
        for (Registration r : (type == 0 ? blocks : items).values()) {
            for (String texture : r.textureNames()) {
                ResourceLocation location = r.textures.resolve(texture);
                // The sprite is cached under "type|location", e.g. "0|minecraft:blocks/stone"; a
                // later stitch overwrites the entry with the new sprite and no entry is ever
                // removed.
                if (location != null) icons.put(type + "|" + location, event.map.func_94245_a(location.toString()));
            }
        }
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
        Registration r = blocks.get(block);
        if (r == null) return;
        Tessellator t = Tessellator.field_78398_a;
        // The model spans 0 to 1 on each axis, so this centres it on the origin; the opposite
        // translate afterwards restores the matrix.
        GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
        t.func_78382_b();
        // A null world with coordinates 0 tells the mapper and overlay this is the inventory, and
        // makes draw skip per-face lighting.
        draw(r, r.placed(r.mapper.variant(null, 0, 0, 0, metadata)), block, null, 0, 0, 0, metadata);
        t.func_78381_a();
        GL11.glTranslatef(0.5F, 0.5F, 0.5F);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        Registration r = blocks.get(block);
        if (r == null) return false;
        int metadata = world.func_72805_g(x, y, z);
        Tessellator.field_78398_a.func_78386_a(1F, 1F, 1F);
        // Reports whether any face or overlay was emitted.
        return draw(r, r.placed(r.mapper.variant(world, x, y, z, metadata)), block, world, x, y, z, metadata);
    }

    @Override public boolean shouldRender3DInInventory(int modelId) { return true; }
    @Override public int getRenderId() { return renderId; }

    /**
     * Claims every render type for a registered item, and none for any other item.
     */
    @Override public boolean handleRenderType(ItemStack item, ItemRenderType type) { return item != null && items.containsKey(item.func_77973_b()); }
    @Override public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) { return false; }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        Registration r = items.get(item.func_77973_b());
        if (r == null) return;
        Tessellator t = Tessellator.field_78398_a;
        // Only the inventory slot gets the extra transform; other render types draw the model in
        // block units unchanged.
        boolean gui = type == ItemRenderType.INVENTORY;
        if (gui) {
            // Slots are 16 pixels with y pointing down; the model is in block units with y up.
            GL11.glPushMatrix();
            // The translate applies to vertices first: model y 1 becomes 0 and then 0 (slot top),
            // y 0 becomes -1 and then 16 (slot bottom); x 0 to 1 becomes 0 to 16.
            GL11.glScalef(16F, -16F, 16F);
            GL11.glTranslatef(0F, -1F, 0F);
        }
        t.func_78382_b();
        // A model with its own or inherited elements is drawn as geometry; only one with none
        // falls back to flat layer sprites.
        if (!r.item.elements().isEmpty()) {
            draw(r, List.of(new Placed(r.item, 0, 0)), null, null, 0, 0, 0, 0);
        } else {
            // Layered sprites ("layer0", "layer1", ...) lie flat on the unit square, one over the other.
            for (int layer = 0; r.item.texture("#layer" + layer) != null; layer++) {
                // The loop ends at the first unset layer, so layer0 and layer2 without layer1 draw
                // only layer0.
                IIcon icon = icon(r, r.item.texture("#layer" + layer));
                // Side 3 reads z from the box's high end, here 0.5 plus 0.001 per layer, so each
                // layer sits on its own plane instead of sharing one with the layer below.
                if (icon != null) face(t, icon, 3, new double[] {0, 0, 0.5 + layer * 0.001, 1, 1, 0.5 + layer * 0.001}, new double[] {0, 0, 16, 16}, 0, 0, 0, 0, 0);
            }
        }
        t.func_78381_a();
        if (gui) GL11.glPopMatrix();
    }

    /**
     * Returns true once any quad is emitted; renderWorldBlock passes this on.
     */
    private boolean draw(Registration r, List<Placed> parts, Block block, IBlockAccess world, int x, int y, int z, int metadata) {
        Tessellator t = Tessellator.field_78398_a;
        boolean drawn = false;
        for (Placed part : parts) {
            for (Element e : part.model.elements()) {
                for (int side = 0; side < 6; side++) {
                    Face f = e.faces[side];
                    if (f == null) continue;
                    IIcon icon = icon(r, part.model.texture(f.texture));
                    if (icon == null) continue;
                    // Lighting is set per face before its quad, since faces of one element may
                    // look into different neighbours.
                    if (world != null) t.func_78380_c(light(block, world, x, y, z, side, e.box, part.rotX, part.rotY));
                    face(t, icon, side, e.box, f.uv, x, y, z, part.rotX, part.rotY);
                    drawn = true;
                }
            }
        }
        // Overlays need a block, so item registrations, which pass null, never get one.
        if (r.overlay != null && block != null) {
            for (int side = 0; side < 6; side++) {
                IIcon icon = r.overlay.resolve(block, world, x, y, z, side, metadata);
                if (icon == null) continue;
                // 0.001 past the unit cube on every side puts the overlay just outside a full
                // cube's own faces; it is drawn without the variant's rotation.
                double[] box = {-0.001, -0.001, -0.001, 1.001, 1.001, 1.001};
                if (world != null) t.func_78380_c(light(block, world, x, y, z, side, box, 0, 0));
                face(t, icon, side, box, new double[] {0, 0, 16, 16}, x, y, z, 0, 0);
                drawn = true;
            }
        }
        return drawn;
    }

    private IIcon icon(Registration r, String texture) {
        if (texture == null) return null;
        ResourceLocation location = r.textures.resolve(texture);
        // Item registrations read the item atlas entries (1) and block ones the block atlas
        // entries (0), matching the keys stitch wrote.
        return location == null ? null : icons.get((r.item != null ? 1 : 0) + "|" + location);
    }

    /** One quad of a box (in block units) on a side, corners top-left, bottom-left, bottom-right, top-right seen from outside. */
    private static void face(Tessellator t, IIcon icon, int side, double[] b, double[] uv, int x, int y, int z, int rotX, int rotY) {
        double x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        // Each case lists the four corners in the order the javadoc gives, and uvs below pairs
        // them with (u0,v0), (u0,v1), (u1,v1), (u1,v0).
        double[][] corners = switch (side) {
            case 0 -> new double[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
            case 1 -> new double[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case 2 -> new double[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case 3 -> new double[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case 4 -> new double[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            default -> new double[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
        };
        // The face's uv is in 0 to 16 texture pixels; u() and v() map it into the sprite's part of
        // the atlas.
        double u0 = u(icon, uv[0]), v0 = v(icon, uv[1]), u1 = u(icon, uv[2]), v1 = v(icon, uv[3]);
        double[][] uvs = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        for (int i = 0; i < 4; i++) {
            double[] p = rotate(corners[i], rotX, rotY);
            // In the inventory x, y and z are 0, so only the rotated model corner is used.
            t.func_78374_a(x + p[0], y + p[1], z + p[2], uvs[i][0], uvs[i][1]);
        }
    }

    /** A face on the block's edge takes the light of the block it looks into, as the game's cubes do; a face inside takes the block's own. */
    private static int light(Block block, IBlockAccess world, int x, int y, int z, int side, double[] b, int rotX, int rotY) {
        // The sample point steps 0.01 past the box on the face's own axis and takes the box centre
        // on the other two, then turns like the geometry. A full cube's top gives y 1.01, the
        // block above; a half-height box's top gives 0.51, the block itself.
        double[] p = rotate(new double[] {side == 4 ? b[0] - 0.01 : side == 5 ? b[3] + 0.01 : (b[0] + b[3]) / 2,
                side == 0 ? b[1] - 0.01 : side == 1 ? b[4] + 0.01 : (b[1] + b[4]) / 2, side == 2 ? b[2] - 0.01 : side == 3 ? b[5] + 0.01 : (b[2] + b[5]) / 2}, rotX, rotY);
        // floor, not a cast, so a point at -0.01 lands in the neighbour at -1 rather than in the
        // block at 0.
        return block.func_149677_c(world, x + (int) Math.floor(p[0]), y + (int) Math.floor(p[1]), z + (int) Math.floor(p[2]));
    }

    /**
     * Linear in u: 0 gives the sprite's low edge, 16 its high edge, 8 the midpoint.
     */
    private static double u(IIcon icon, double u) { return icon.func_94209_e() + (icon.func_94212_f() - icon.func_94209_e()) * u / 16.0; }
    private static double v(IIcon icon, double v) { return icon.func_94206_g() + (icon.func_94210_h() - icon.func_94206_g()) * v / 16.0; }

    /** The blockstate's x then y rotation, in steps of 90 degrees around the block centre. */
    static double[] rotate(double[] p, int rotX, int rotY) {
        double x = p[0], y = p[1], z = p[2];
        // Each x step maps (y, z) to (z, 1 - y) around the centre, e.g. (0, 1, 0) goes to (0, 0,
        // 0). floorMod turns -90 into three steps; a value that is not a multiple of 90 is
        // truncated, so 45 gives none.
        for (int i = 0; i < Math.floorMod(rotX / 90, 4); i++) { double ny = z; z = 1 - y; y = ny; }
        // Each y step maps (x, z) to (1 - z, x), e.g. the corner (1, y, 0) goes to (1, y, 1).
        for (int i = 0; i < Math.floorMod(rotY / 90, 4); i++) { double nx = 1 - z; z = x; x = nx; }
        return new double[] {x, y, z};
    }

    private static JsonObject read(ResourceLocation location, String folder) {
        // The leading slash makes Class.getResourceAsStream resolve from the classpath root, not
        // from this class's package.
        String path = "/assets/" + location.func_110624_b() + "/" + folder + "/" + location.func_110623_a() + ".json";
        try (InputStream in = JsonBlockModelLoader.class.getResourceAsStream(path)) {
            // A missing resource gives a null stream and falls through to the empty object; JSON
            // that is not an object throws and is caught below.
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Errors are only printed, and the empty object returned below still lets the
            // registration go ahead, drawing nothing.
            System.err.println("[HTGT6] unreadable model file " + path + ": " + e);
        }
        return new JsonObject();
    }

    private Model model(String name) {
        // "block/stone" becomes "minecraft:block/stone", so both spellings share one cache entry.
        String location = name.contains(":") ? name : "minecraft:" + name;
        Model model = models.get(location);
        if (model == null) {
            model = new Model(read(new ResourceLocation(location), "models"));
            models.put(location, model);
            JsonElement parent = model.json.get("parent");
            // A "builtin/" parent is not a file, so it is left unset and the model keeps only its
            // own elements and textures.
            if (parent != null && !parent.getAsString().startsWith("builtin/")) model.parent = model(parent.getAsString());
        }
        return model;
    }

    /** "a=1,b=2" as a map, so property order does not matter. */
    private static Map<String, String> properties(String variant) {
        // Pieces without '=' or with nothing before it are dropped, so "normal" or "" gives an
        // empty map; "facing=north, half=top" gives facing=north and half=top.
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : variant.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return out;
    }

    private final class Registration {
        final JsonObject blockstate;
        final Model item;
        final StateMapper mapper;
        final TextureResolver textures;
        final OverlayResolver overlay;
        private final Map<String, List<Placed>> byVariant = new HashMap<>();

        Registration(JsonObject blockstate, Model item, StateMapper mapper, TextureResolver textures, OverlayResolver overlay) {
            this.blockstate = blockstate;
            this.item = item;
            this.mapper = mapper;
            this.textures = textures;
            this.overlay = overlay;
        }

        List<Placed> placed(String variant) {
            // A null variant is stored as "", and each variant string is looked up once and then
            // served from byVariant for good.
            return byVariant.computeIfAbsent(variant == null ? "" : variant, this::lookup);
        }

        private List<Placed> lookup(String variant) {
            List<Placed> out = new ArrayList<>();
            Map<String, String> state = properties(variant);
            // Variants and multipart both add parts when a file has both keys.
            if (blockstate.has("variants")) {
                for (Map.Entry<String, JsonElement> e : blockstate.getAsJsonObject("variants").entrySet()) {
                    // Either spelling of the default key matches a variant that is empty or
                    // "normal".
                    boolean normal = e.getKey().isEmpty() || e.getKey().equals("normal");
                    // The first match in the file's order wins and the loop stops. Requiring a
                    // non-empty state keeps a property-less key like "normal" from equalling every
                    // variant without '='; with it, "half=top,facing=north" matches the key
                    // "facing=north,half=top".
                    if (e.getKey().equals(variant) || normal && (variant.isEmpty() || variant.equals("normal"))
                        || !state.isEmpty() && properties(e.getKey()).equals(state)) {
                        add(out, e.getValue());
                        break;
                    }
                }
            }
            if (blockstate.has("multipart")) {
                for (JsonElement part : blockstate.getAsJsonArray("multipart")) {
                    JsonObject o = part.getAsJsonObject();
                    // A part without "when" applies in every state; every matching part is added,
                    // not only the first.
                    if (!o.has("when") || matches(o.getAsJsonObject("when"), state)) add(out, o.get("apply"));
                }
            }
            return out;
        }

        /** A variant is one model or a weighted list of them; the first of a list is drawn. */
        private void add(List<Placed> out, JsonElement apply) {
            // For a weighted list only the first entry is used and the weights are ignored.
            JsonObject o = apply.isJsonArray() ? apply.getAsJsonArray().get(0).getAsJsonObject() : apply.getAsJsonObject();
            // An entry without "model" adds nothing.
            if (!o.has("model")) return;
            String name = o.get("model").getAsString();
            // 1.12 blockstates name block models without their "block/" folder.
            if (!name.contains("/")) name = name.contains(":") ? name.replace(":", ":block/") : "block/" + name;
            // By here "stone" has become "block/stone" and "mod:ore" "mod:block/ore", while a name
            // already holding "/" is kept; x and y are 0 when absent.
            out.add(new Placed(model(name), o.has("x") ? o.get("x").getAsInt() : 0, o.has("y") ? o.get("y").getAsInt() : 0));
        }

        private boolean matches(JsonObject when, Map<String, String> state) {
            // A condition with "OR" is decided by its list alone and its other keys are ignored;
            // "AND" works the same way.
            if (when.has("OR")) {
                for (JsonElement e : when.getAsJsonArray("OR")) if (matches(e.getAsJsonObject(), state)) return true;
                return false;
            }
            if (when.has("AND")) {
                for (JsonElement e : when.getAsJsonArray("AND")) if (!matches(e.getAsJsonObject(), state)) return false;
                return true;
            }
            for (Map.Entry<String, JsonElement> e : when.entrySet()) {
                // Values can list alternatives split on '|', e.g. "north|south". A property
                // missing from the state gives null, which is never in the list, so that condition
                // fails.
                if (!Arrays.asList(e.getValue().getAsString().split("\\|")).contains(state.get(e.getKey()))) return false;
            }
            return true;
        }

        /** Every texture name the models of this registration use, for stitching. */
        List<String> textureNames() {
            // Gathers models from every variant and multipart part whatever the state, so every
            // sprite a block could need is stitched up front.
            List<Model> used = new ArrayList<>();
            if (item != null) used.add(item);
            if (blockstate != null) {
                List<JsonElement> applies = new ArrayList<>();
                if (blockstate.has("variants")) applies.addAll(blockstate.getAsJsonObject("variants").asMap().values());
                if (blockstate.has("multipart"))
                    for (JsonElement part : blockstate.getAsJsonArray("multipart")) applies.add(part.getAsJsonObject().get("apply"));
                List<Placed> placed = new ArrayList<>();
                // Goes through add(), so only the first model of a weighted list is stitched, the
                // same one draw uses.
                for (JsonElement apply : applies) if (apply != null) add(placed, apply);
                for (Placed p : placed) used.add(p.model);
            }
            List<String> out = new ArrayList<>();
            for (Model m : used) {
                // Each key is resolved through texture() to a real name, duplicates are dropped,
                // and keys that end in an unresolved reference give null and are skipped.
                for (String key : m.textureKeys()) {
                    String texture = m.texture("#" + key);
                    if (texture != null && !out.contains(texture)) out.add(texture);
                }
            }
            return out;
        }
    }

    /**
     * rotX and rotY are the blockstate's "x" and "y" in degrees, applied by rotate().
     */
    private record Placed(Model model, int rotX, int rotY) { }

    private static final class Face {
        final String texture;
        /**
         * u0, v0, u1, v1 in 0 to 16 texture pixels, as in the JSON.
         */
        final double[] uv;

        Face(String texture, double[] uv) {
            this.texture = texture;
            this.uv = uv;
        }
    }

    private static final class Element {
        /** x0, y0, z0, x1, y1, z1 in block units. */
        final double[] box = new double[6];
        /**
         * Indexed by side number; a side missing from the JSON stays null and draw skips it.
         */
        final Face[] faces = new Face[6];
    }

    private static final class Model {
        final JsonObject json;
        Model parent;
        private List<Element> elements;

        Model(JsonObject json) {
            this.json = json;
        }

        /** The model's own elements, or else its parent's. */
        List<Element> elements() {
            if (elements != null) return elements;
            // Only a model with no "elements" key inherits; the result, even an empty list, is
            // cached so later calls return at once.
            if (!json.has("elements")) return elements = parent == null ? List.of() : parent.elements();
            elements = new ArrayList<>();
            for (JsonElement je : json.getAsJsonArray("elements")) {
                JsonObject o = je.getAsJsonObject();
                Element e = new Element();
                JsonArray from = o.getAsJsonArray("from"), to = o.getAsJsonArray("to");
                for (int i = 0; i < 3; i++) {
                    // JSON positions are 0 to 16; from [0,0,0] to [16,8,16] becomes 0 to 1 across
                    // and 0 to 0.5 high, a lower half.
                    e.box[i] = from.get(i).getAsDouble() / 16.0;
                    e.box[i + 3] = to.get(i).getAsDouble() / 16.0;
                }
                JsonObject faces = o.has("faces") ? o.getAsJsonObject("faces") : new JsonObject();
                for (int side = 0; side < 6; side++) {
                    if (!faces.has(FACES[side])) continue;
                    JsonObject f = faces.getAsJsonObject(FACES[side]);
                    // The array is made empty only when the JSON gives a "uv"; the next line fills
                    // it.
                    double[] uv = f.has("uv") ? new double[4] : defaultUv(e.box, side);
                    if (f.has("uv")) for (int i = 0; i < 4; i++) uv[i] = f.getAsJsonArray("uv").get(i).getAsDouble();
                    // A face without "texture" keeps a null name, so icon() returns null and the
                    // face is not drawn.
                    e.faces[side] = new Face(f.has("texture") ? f.get("texture").getAsString() : null, uv);
                }
                elements.add(e);
            }
            return elements;
        }

        /** Without "uv" a face shows the part of the texture its position covers. */
        private static double[] defaultUv(double[] b, int side) {
            // v runs downward on a texture, so side faces flip y: a lower half (y 0 to 8) on side
            // 2 gets v 8 to 16, the bottom half of the texture.
            double x0 = b[0] * 16, y0 = b[1] * 16, z0 = b[2] * 16, x1 = b[3] * 16, y1 = b[4] * 16, z1 = b[5] * 16;
            return switch (side) {
                case 0, 1 -> new double[] {x0, z0, x1, z1};
                case 2, 3 -> new double[] {x0, 16 - y1, x1, 16 - y0};
                default -> new double[] {z0, 16 - y1, z1, 16 - y0};
            };
        }

        List<String> textureKeys() {
            List<String> keys = new ArrayList<>();
            for (Model m = this; m != null; m = m.parent)
                if (m.json.has("textures")) for (String k : m.json.getAsJsonObject("textures").keySet()) if (!keys.contains(k)) keys.add(k);
            return keys;
        }

        /** A texture name or "#key", followed through this model's and its parents' textures; null if unset. */
        String texture(String name) {
            // A reference may point at another, e.g. "#particle" to "#all" to "block/stone"; each
            // step searches this model first and then its parents, so the child's value wins, and
            // the loop stops after 16 steps.
            for (int depth = 0; name != null && name.startsWith("#") && depth < 16; depth++) {
                String key = name.substring(1);
                name = null;
                for (Model m = this; m != null && name == null; m = m.parent) {
                    if (m.json.has("textures") && m.json.getAsJsonObject("textures").has(key))
                        name = m.json.getAsJsonObject("textures").get(key).getAsString();
                }
            }
            // A key defined nowhere, or a reference still unresolved after 16 steps, gives null.
            return name == null || name.startsWith("#") ? null : name;
        }
    }
}
