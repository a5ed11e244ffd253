// Stand-in for gregapi (gregapi.tileentity): only what this project calls.
package gregapi.tileentity;

public class ITileEntityTapAccessible {
}
