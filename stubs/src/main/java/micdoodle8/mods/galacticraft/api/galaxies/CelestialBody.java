// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

public class CelestialBody {
    public Object getName() { return null; }
    public void setTierRequired(int a0) { }
    public void setUnreachable() { }
    public void setBodyIcon(net.minecraft.util.ResourceLocation a0) { }
    public double getPhaseShift() { return 0D; }
    public Object getUnlocalizedName() { return null; }
    public net.minecraft.util.ResourceLocation getBodyIcon() { return null; }
    public Object getDimensionID() { return null; }
}
