// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Gives access to registries (see {@link RegistryAccess}). */
    interface Provider {
    }
}
