// Stand-in for gregapi (gregapi.random): only what this project calls.
package gregapi.random;

public interface IHasWorldAndCoords {
}
