// Stand-in for gregapi (gregapi.block.behaviors): only what this project calls.
package gregapi.block.behaviors;

/** Small ore drops; aSecondaryMaterial is the host stone's material. */
public class Drops_SmallOre extends Drops {
    public final gregapi.oredict.OreDictMaterial mSecondaryDrop;
    public Drops_SmallOre(gregapi.oredict.OreDictMaterial aSecondaryMaterial) { super(null, null); mSecondaryDrop = aSecondaryMaterial; }
}
