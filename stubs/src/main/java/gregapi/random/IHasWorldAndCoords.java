// Stand-in for GregTech 6's API (gregapi.random): only what this project calls.
package gregapi.random;

public interface IHasWorldAndCoords {
}
