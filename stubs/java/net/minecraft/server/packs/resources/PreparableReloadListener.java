// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.packs.resources;

/** Something that reloads when the data packs do. */
public interface PreparableReloadListener {
    default String getName() { return getClass().getSimpleName(); }
}
