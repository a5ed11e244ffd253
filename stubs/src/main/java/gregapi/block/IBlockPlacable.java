// Stand-in for gregapi (gregapi.block): only what this project calls.
package gregapi.block;

public class IBlockPlacable {
}
