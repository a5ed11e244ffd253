// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundHandler implements net.minecraft.client.resources.IResourceManagerReloadListener {
    /** A resource reload fills the registry anew from the sounds.json of each resource domain that ships one, then reloads the sound system. */
    public void func_110549_a(net.minecraft.client.resources.IResourceManager a0) {
        field_147697_e.clear();
        if (a0 instanceof net.minecraft.client.resources.SimpleReloadableResourceManager manager) for (String domain : manager.domains()) {
            // Only one sounds.json per domain is read and no sound entries are added, whereas
            // Minecraft reads the file from every resource pack and fills each event with its
            // sounds.
            try (java.io.InputStream in = a0.func_110536_a(new net.minecraft.util.ResourceLocation(domain, "sounds.json")).func_110527_b()) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> sound : com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    net.minecraft.util.ResourceLocation location = new net.minecraft.util.ResourceLocation(domain, sound.getKey());
                    com.google.gson.JsonElement category = sound.getValue().getAsJsonObject().get("category");
                    field_147697_e.func_82595_a(location, new SoundEventAccessorComposite(location, 1.0D, 1.0D, category(category == null ? "master" : category.getAsString())));
                }
            } catch (java.io.FileNotFoundException none) {
                // This domain ships no sounds.
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        field_147694_f.func_148596_a();
    }
    private static SoundCategory category(String name) {
        for (SoundCategory category : SoundCategory.values()) if (category.name().equalsIgnoreCase(name)) return category;
        return SoundCategory.MASTER;
    }
    private final SoundRegistry field_147697_e = new SoundRegistry();
    private final java.util.Set<ISound> playing = new java.util.HashSet<>();
    private final SoundManager field_147694_f = new SoundManager();
    public SoundEventAccessorComposite func_147680_a(net.minecraft.util.ResourceLocation a0) { return field_147697_e.func_82594_a(a0); }
    /** Forge hears of each sound played and may replace or drop it. */
    public void func_147682_a(ISound a0) {
        net.minecraftforge.client.event.sound.PlaySoundEvent17 event = new net.minecraftforge.client.event.sound.PlaySoundEvent17(a0);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        if (event.result == null) return;
        playing.add(event.result);
        field_147694_f.func_148611_c(event.result);
    }
    public void func_147683_b(ISound a0) { playing.remove(a0); }
    /**
     * A sound counts as playing until it is stopped here, since nothing ends it, whereas Minecraft
     * asks its sound system.
     */
    public boolean func_147692_c(ISound a0) { return playing.contains(a0); }
}
