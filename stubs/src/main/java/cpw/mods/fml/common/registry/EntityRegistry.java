// Stand-in for FML (cpw.mods.fml.common.registry): only what this project calls.
package cpw.mods.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;

/** Mod entities by class, global entity ids, and natural spawns added to biomes. */
public class EntityRegistry {
    private static final EntityRegistry INSTANCE = new EntityRegistry();

    public static class EntityRegistration {
        public final Class<?> entityClass;
        public final String name;
        public final int modId;
        public final Object mod;
        public final int trackingRange, updateFrequency;
        public final boolean sendsVelocityUpdates;
        private Object spawnCallback;
        private boolean usesVanillaSpawning;

        EntityRegistration(Class<?> entityClass, String name, int modId, Object mod, int range, int frequency, boolean velocity) {
            this.entityClass = entityClass;
            this.name = name;
            this.modId = modId;
            this.mod = mod;
            this.trackingRange = range;
            this.updateFrequency = frequency;
            this.sendsVelocityUpdates = velocity;
        }

        public void setCustomSpawning(Object callback, boolean usesVanilla) {
            spawnCallback = callback;
            usesVanillaSpawning = usesVanilla;
        }
    }

    private final Map<Class<?>, EntityRegistration> modEntities = new LinkedHashMap<>();
    private final Map<Integer, Class<?>> globalIds = new LinkedHashMap<>();

    public static EntityRegistry instance() { return INSTANCE; }

    public static void registerModEntity(Class<?> type, String name, int id, Object mod, int range, int frequency, boolean velocity) {
        for (EntityRegistration r : INSTANCE.modEntities.values())
            if (r.mod == mod && r.modId == id) throw new IllegalArgumentException("Mod entity id " + id + " is already used by " + r.name);
        // A class registered again replaces its entry; FML logs an error and keeps the first
        // registration.
        INSTANCE.modEntities.put(type, new EntityRegistration(type, name, id, mod, range, frequency, velocity));
        net.minecraft.entity.EntityList.field_75625_b.put(net.minecraft.entity.EntityList.name(mod, name), type);
    }

    public EntityRegistration lookupModSpawn(Class<?> type, boolean keepLooking) {
        for (Class<?> c = type; c != null; c = keepLooking ? c.getSuperclass() : null) {
            EntityRegistration r = modEntities.get(c);
            if (r != null) return r;
        }
        return null;
    }

    public static int findGlobalUniqueEntityId() {
        // Counts down from 255 and skips only ids registered through this class; FML also skips
        // vanilla entity ids.
        for (int id = 255; id > 0; id--) if (!INSTANCE.globalIds.containsKey(id)) return id;
        throw new IllegalStateException("No free global entity id");
    }

    public static void registerGlobalEntityID(Class<?> type, String name, int id, int background, int foreground) {
        if (INSTANCE.globalIds.containsKey(id)) throw new IllegalArgumentException("Global entity id " + id + " is already used");
        // The name and egg colors are ignored and EntityList is left untouched; FML adds the class
        // there with a spawn egg in these colors.
        INSTANCE.globalIds.put(id, type);
    }

    @SuppressWarnings("unchecked")
    public static void addSpawn(Class<?> type, int weight, int min, int max, EnumCreatureType kind, BiomeGenBase... biomes) {
        for (BiomeGenBase biome : biomes)
            if (biome != null) biome.func_76747_a(kind).add(new BiomeGenBase.SpawnListEntry(type, weight, min, max));
    }
}
