// Stand-in for FML (cpw.mods.fml.common.registry): only what this project calls.
package cpw.mods.fml.common.registry;

public interface IEntityAdditionalSpawnData {
}
