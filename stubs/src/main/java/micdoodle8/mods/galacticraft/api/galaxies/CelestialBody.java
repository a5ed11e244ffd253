// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

/** A named body of the celestial map: its reach, tier, dimension, icon and orbit figures. */
public class CelestialBody {
    protected final String bodyName;
    protected final String unlocalizedName;
    protected int tierRequired;
    protected boolean isReachable = true;
    protected int dimensionID = -1;
    protected Class<? extends net.minecraft.world.WorldProvider> providerClass;
    protected net.minecraft.util.ResourceLocation celestialBodyIcon;
    protected float phaseShift;
    protected float relativeSize = 1.0F;
    protected float relativeOrbitTime = 1.0F;
    protected ScalableDistance relativeDistanceFromCenter = new ScalableDistance(1.0F, 1.0F);
    int registryId = -1;

    public CelestialBody(String bodyName) {
        this.bodyName = bodyName;
        this.unlocalizedName = bodyName;
    }
    public String getUnlocalizedNamePrefix() { return "body"; }
    public String getName() { return bodyName; }
    public String getUnlocalizedName() { return getUnlocalizedNamePrefix() + "." + unlocalizedName; }
    public String getLocalizedName() { return net.minecraft.util.StatCollector.func_74838_a(getUnlocalizedName() + ".name"); }
    public int getID() { return registryId; }
    /**
     * The setters here return nothing, unlike Galacticraft's, which return the body so calls can
     * be chained.
     */
    public void setTierRequired(int a0) { tierRequired = a0; }
    public int getTierRequirement() { return tierRequired; }
    public void setUnreachable() { isReachable = false; }
    public boolean getReachable() { return isReachable; }
    public void setBodyIcon(net.minecraft.util.ResourceLocation a0) { celestialBodyIcon = a0; }
    public net.minecraft.util.ResourceLocation getBodyIcon() { return celestialBodyIcon; }
    /**
     * Nothing in this stub sets phaseShift, so it stays 0; Galacticraft's CelestialBody has a
     * setter for it.
     */
    public float getPhaseShift() { return phaseShift; }
    public void setRelativeSize(float a0) { relativeSize = a0; }
    public float getRelativeSize() { return relativeSize; }
    public void setRelativeOrbitTime(float a0) { relativeOrbitTime = a0; }
    public float getRelativeOrbitTime() { return relativeOrbitTime; }
    public void setRelativeDistanceFromCenter(ScalableDistance a0) { relativeDistanceFromCenter = a0; }
    public ScalableDistance getRelativeDistanceFromCenter() { return relativeDistanceFromCenter; }
    /** Joins the body to a dimension and the provider class that builds it; reaching it needs both. */
    public void setDimensionInfo(int a0, Class<? extends net.minecraft.world.WorldProvider> a1) { dimensionID = a0; providerClass = a1; isReachable = true; }
    public int getDimensionID() { return dimensionID; }
    public Class<? extends net.minecraft.world.WorldProvider> getWorldProvider() { return providerClass; }

    /** An orbit radius on the unscaled and the scaled map. */
    public static class ScalableDistance {
        public final float unScaledDistance;
        public final float scaledDistance;
        public ScalableDistance(float unScaledDistance, float scaledDistance) { this.unScaledDistance = unScaledDistance; this.scaledDistance = scaledDistance; }
    }
}
