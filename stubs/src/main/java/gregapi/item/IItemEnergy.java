// Stand-in for gregapi (gregapi.item): only what this project calls.
package gregapi.item;

public interface IItemEnergy {
}
