// Stand-in for FML (cpw.mods.fml.common.registry): only what this project calls.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.IFuelHandler;
import cpw.mods.fml.common.IWorldGenerator;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/** Blocks, items, tile entities, world generators and recipes, stored under "modid:name". */
public class GameRegistry {
    public enum Type { BLOCK, ITEM }

    public static class UniqueIdentifier {
        public final String modId;
        public final String name;

        public UniqueIdentifier(String id) {
            int colon = id.indexOf(':');
            modId = id.substring(0, colon);
            name = id.substring(colon + 1);
        }

        @Override
        public String toString() { return modId + ":" + name; }
    }

    /** The mod whose handlers are running; the launcher sets it. */
    public static String activeModId = "minecraft";
    private static final Map<String, Block> BLOCKS = new LinkedHashMap<>();
    private static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    private static final Map<Object, String> NAMES = new LinkedHashMap<>();
    private static final Map<String, Class<?>> TILE_ENTITIES = new LinkedHashMap<>();
    private static final List<IWorldGenerator> GENERATORS = new ArrayList<>();
    private static final List<IFuelHandler> FUEL_HANDLERS = new ArrayList<>();

    public static Block registerBlock(Block block, String name) { return registerBlock(block, ItemBlock.class, name); }

    public static Block registerBlock(Block block, Class<? extends ItemBlock> itemClass, String name, Object... itemArgs) {
        String id = activeModId + ":" + name;
        BLOCKS.put(id, block);
        NAMES.put(block, id);
        Block.field_149771_c.func_82595_a(id, block);
        if (itemClass != null) {
            try {
                Object[] args = new Object[itemArgs.length + 1];
                args[0] = block;
                System.arraycopy(itemArgs, 0, args, 1, itemArgs.length);
                Constructor<?> ctor = null;
                for (Constructor<?> c : itemClass.getConstructors()) if (accepts(c.getParameterTypes(), args)) ctor = c;
                Item item = (Item) ctor.newInstance(args);
                ITEMS.put(id, item);
                NAMES.put(item, id);
                Item.field_150901_e.func_82595_a(id, item);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("Cannot make the item of block " + id, e);
            }
        }
        return block;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] != null && !t.isInstance(args[i])) return false;
        }
        return true;
    }

    public static Item registerItem(Item item, String name) { return registerItem(item, name, activeModId); }

    public static Item registerItem(Item item, String name, String modId) {
        String id = (modId == null ? activeModId : modId) + ":" + name;
        ITEMS.put(id, item);
        NAMES.put(item, id);
        Item.field_150901_e.func_82595_a(id, item);
        return item;
    }

    public static void registerTileEntity(Class<?> type, String id) { TILE_ENTITIES.put(id, type); net.minecraft.tileentity.TileEntity.func_145826_a(type, id); }
    public static Class<?> getTileEntity(String id) { return TILE_ENTITIES.get(id); }

    public static Block findBlock(String modId, String name) { return BLOCKS.get(modId + ":" + name); }
    /**
     * Only finds what was registered through this class, so vanilla blocks and items under
     * "minecraft" give null; FML looks them up in the game registry.
     */
    public static Item findItem(String modId, String name) { return ITEMS.get(modId + ":" + name); }

    public static ItemStack findItemStack(String modId, String name, int count) {
        Item item = findItem(modId, name);
        return item == null ? null : new ItemStack(item, count, 0);
    }

    public static UniqueIdentifier findUniqueIdentifierFor(Object blockOrItem) {
        // Gives null for anything not registered through this class, vanilla blocks and items
        // included; FML takes the name from the game registry.
        String id = NAMES.get(blockOrItem);
        return id == null ? null : new UniqueIdentifier(id);
    }

    /**
     * The weight is ignored and generators run in registration order; FML sorts them by weight.
     */
    public static void registerWorldGenerator(IWorldGenerator generator, int weight) { GENERATORS.add(generator); }

    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider) {
        long seed = world.func_72905_C();
        Random random = new Random(seed);
        long xSeed = random.nextLong() >> 2 + 1L;
        long zSeed = random.nextLong() >> 2 + 1L;
        for (IWorldGenerator g : GENERATORS) {
            random.setSeed((xSeed * chunkX + zSeed * chunkZ) ^ seed);
            g.generate(random, chunkX, chunkZ, world, generator, provider);
        }
    }

    public static void registerFuelHandler(IFuelHandler handler) { FUEL_HANDLERS.add(handler); }

    public static int getFuelValue(ItemStack stack) {
        int best = 0;
        for (IFuelHandler h : FUEL_HANDLERS) best = Math.max(best, h.getBurnTime(stack));
        return best;
    }

    /** A recipe given as its output and the vanilla pattern/ingredient list, kept as given. */
    public record StoredRecipe(ItemStack output, boolean shaped, Object[] inputs) implements IRecipe {
        @Override
        public ItemStack func_77571_b() { return output; }

        /** The grid matches the pattern (shaped, at any offset) or holds exactly the ingredients (shapeless). */
        @Override
        public boolean func_77569_a(net.minecraft.inventory.InventoryCrafting grid, World world) {
            // Matches through Forge's ore recipes, so ore dictionary names among the inputs work;
            // FML's addRecipe and addShapelessRecipe build vanilla recipes, which do not know ore
            // names.
            return (shaped ? new net.minecraftforge.oredict.ShapedOreRecipe(output, inputs) : new net.minecraftforge.oredict.ShapelessOreRecipe(output, inputs)).func_77569_a(grid, world);
        }
    }

    public static void addRecipe(IRecipe recipe) { CraftingManager.func_77594_a().func_77592_b().add(recipe); }
    public static void addRecipe(ItemStack output, Object... pattern) { addRecipe(new StoredRecipe(output, true, pattern)); }
    public static void addShapelessRecipe(ItemStack output, Object... ingredients) { addRecipe(new StoredRecipe(output, false, ingredients)); }

    public static void addSmelting(Item input, ItemStack output, float xp) { addSmelting(new ItemStack(input, 1, 32767), output, xp); }
    public static void addSmelting(Block input, ItemStack output, float xp) { addSmelting(new ItemStack(input, 1, 32767), output, xp); }
    public static void addSmelting(ItemStack input, ItemStack output, float xp) { FurnaceRecipes.func_77602_a().func_151394_a(input, output, xp); }
}
