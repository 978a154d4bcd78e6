// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Access to every registry by its key; here all registries live in {@link BuiltInRegistries}. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {};

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<E>> key) {
        return BuiltInRegistries.byKey(key);
    }
}
