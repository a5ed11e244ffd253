// Stand-in for FML (cpw.mods.fml.common.registry): only what this project calls.
package cpw.mods.fml.common.registry;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(io.netty.buffer.ByteBuf a0);
    void readSpawnData(io.netty.buffer.ByteBuf a0);
}
