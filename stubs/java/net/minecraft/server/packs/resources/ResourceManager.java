// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every resource under FOLDER (in any namespace) whose location passes the filter, keyed NS:FOLDER/REST. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);

    Optional<Resource> getResource(ResourceLocation location);

    java.util.Set<String> getNamespaces();
}
