// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

public class FMLMissingMappingsEvent {
    public java.util.List getAll() { return null; }
    public static class MissingMapping {
    }
}
