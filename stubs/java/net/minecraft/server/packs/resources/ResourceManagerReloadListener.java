// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.packs.resources;

/** A reload listener that does all its work at once with the resource manager. */
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
