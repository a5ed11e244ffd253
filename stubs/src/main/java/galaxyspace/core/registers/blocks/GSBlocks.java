// Stand-in for galaxyspace (galaxyspace.core.registers.blocks): only what this project calls.
package galaxyspace.core.registers.blocks;

public class GSBlocks {
}
