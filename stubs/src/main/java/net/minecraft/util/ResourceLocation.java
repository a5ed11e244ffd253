// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;
    public ResourceLocation(String location) { this(location.indexOf(':') < 0 ? "minecraft" : location.substring(0, location.indexOf(':')), location.substring(location.indexOf(':') + 1)); }
    /**
     * An empty domain stays empty here; Minecraft uses minecraft in its place.
     */
    public ResourceLocation(String domain, String path) { this.domain = domain.toLowerCase(java.util.Locale.ROOT); this.path = path; }
    public String func_110624_b() { return domain; }
    public String func_110623_a() { return path; }
    public String toString() { return domain + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation && ((ResourceLocation) o).domain.equals(domain) && ((ResourceLocation) o).path.equals(path); }
    public int hashCode() { return 31 * domain.hashCode() + path.hashCode(); }
}
