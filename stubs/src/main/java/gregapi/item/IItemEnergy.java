// Stand-in for GregTech 6's API (gregapi.item): only what this project calls.
package gregapi.item;

public interface IItemEnergy {
}
