// Stand-in for NeoForge's IEnergyStorage: an energy buffer that can receive and give energy.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    /** @return the energy accepted */
    int receiveEnergy(int toReceive, boolean simulate);

    /** @return the energy given */
    int extractEnergy(int toExtract, boolean simulate);
}
