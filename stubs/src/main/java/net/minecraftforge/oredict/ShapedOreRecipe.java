// Stand-in for Forge (net.minecraftforge.oredict): only what this project calls.
package net.minecraftforge.oredict;

public class ShapedOreRecipe implements net.minecraft.item.crafting.IRecipe {
    private final net.minecraft.item.ItemStack output;
    private final Object[] input;
    private final int width, height;
    private boolean mirrored = true;

    public ShapedOreRecipe setMirrored(boolean aMirrored) { mirrored = aMirrored; return this; }

    public ShapedOreRecipe(net.minecraft.block.Block result, Object... recipe) { this(new net.minecraft.item.ItemStack(result), recipe); }
    public ShapedOreRecipe(net.minecraft.item.Item result, Object... recipe) { this(new net.minecraft.item.ItemStack(result), recipe); }
    /** An optional mirrored flag, the pattern rows (or one String[]), then character and ingredient pairs. */
    public ShapedOreRecipe(net.minecraft.item.ItemStack result, Object... recipe) {
        // A null result leaves the output null here, while Forge's constructor copies the result
        // and so throws on null.
        output = result == null ? null : result.func_77946_l();
        int i = recipe.length > 0 && recipe[0] instanceof Boolean ? 1 : 0;
        java.util.List<String> rows = new java.util.ArrayList<>();
        if (i < recipe.length && recipe[i] instanceof String[]) rows.addAll(java.util.Arrays.asList((String[]) recipe[i++]));
        else while (i < recipe.length && recipe[i] instanceof String) rows.add((String) recipe[i++]);
        java.util.Map<Character, Object> keys = new java.util.HashMap<>();
        for (; i + 1 < recipe.length; i += 2) keys.put((Character) recipe[i], ingredient(recipe[i + 1]));
        int w = 0;
        for (String row : rows) w = Math.max(w, row.length());
        width = w;
        height = rows.size();
        input = new Object[width * height];
        for (int y = 0; y < height; y++) for (int x = 0; x < rows.get(y).length(); x++) input[x + y * width] = keys.get(rows.get(y).charAt(x));
    }

    /** Ore names become their ore list, items and blocks any-damage stacks. */
    static Object ingredient(Object value) {
        if (value instanceof String) return OreDictionary.getOres((String) value);
        if (value instanceof net.minecraft.item.Item) return new net.minecraft.item.ItemStack((net.minecraft.item.Item) value, 1, OreDictionary.WILDCARD_VALUE);
        if (value instanceof net.minecraft.block.Block) return new net.minecraft.item.ItemStack((net.minecraft.block.Block) value, 1, OreDictionary.WILDCARD_VALUE);
        // Any other value is kept as it is and then matches no stack. Forge's constructor instead
        // throws a RuntimeException for an ingredient that is not a String, Item, Block or
        // ItemStack.
        return value instanceof net.minecraft.item.ItemStack ? ((net.minecraft.item.ItemStack) value).func_77946_l() : value;
    }

    static boolean matches(Object expected, net.minecraft.item.ItemStack actual) {
        if (expected == null || actual == null) return expected == null && actual == null;
        if (expected instanceof net.minecraft.item.ItemStack) return OreDictionary.itemMatches((net.minecraft.item.ItemStack) expected, actual, false);
        if (expected instanceof java.util.List) for (Object o : (java.util.List<?>) expected) if (o instanceof net.minecraft.item.ItemStack && OreDictionary.itemMatches((net.minecraft.item.ItemStack) o, actual, false)) return true;
        return false;
    }

    public Object[] getInput() { return input; }
    public net.minecraft.item.ItemStack func_77571_b() { return output; }
    public net.minecraft.item.ItemStack func_77572_b(net.minecraft.inventory.InventoryCrafting grid) { return output == null ? null : output.func_77946_l(); }

    /** The pattern at any offset of the square grid, every other cell empty. */
    public boolean func_77569_a(net.minecraft.inventory.InventoryCrafting grid, net.minecraft.world.World world) {
        int size = (int) Math.round(Math.sqrt(grid.func_70302_i_()));
        for (int m = 0; m < (mirrored ? 2 : 1); m++)
        for (int ox = 0; ox + width <= size; ox++) for (int oy = 0; oy + height <= size; oy++) {
            boolean ok = true;
            for (int x = 0; x < size && ok; x++) for (int y = 0; y < size && ok; y++) {
                int rx = m == 1 ? ox + width - 1 - x : x - ox, ry = y - oy;
                Object expected = rx >= 0 && ry >= 0 && rx < width && ry < height ? input[rx + ry * width] : null;
                ok = matches(expected, grid.func_70463_b(x, y));
            }
            if (ok) return true;
        }
        return false;
    }
}
