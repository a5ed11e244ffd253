// Stand-in for gregapi (gregapi.block.behaviors): only what this project calls.
package gregapi.block.behaviors;

public class Drops {
}
