// Stand-in for OptiFine (default package): only what this project calls.

/** OptiFine's dynamic lights: an entity glows with the brightest of its fire and the block item it holds. */
public class DynamicLights {
    public static int getLightLevel(net.minecraft.entity.Entity entity) {
        int level = entity.func_70027_ad() ? 15 : 0;
        if (entity instanceof net.minecraft.entity.EntityLivingBase living) level = Math.max(level, getLightLevel(living.func_70694_bm()));
        return level;
    }
    public static int getLightLevel(net.minecraft.item.ItemStack stack) {
        return stack != null && stack.func_77973_b() instanceof net.minecraft.item.ItemBlock block ? block.field_150939_a.func_149750_m() : 0;
    }
}
