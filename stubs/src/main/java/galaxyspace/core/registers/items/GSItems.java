// Stand-in for galaxyspace (galaxyspace.core.registers.items): only what this project calls.
package galaxyspace.core.registers.items;

public class GSItems {
}
