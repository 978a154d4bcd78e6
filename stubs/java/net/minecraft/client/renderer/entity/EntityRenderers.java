// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    /** The renderer provider registered for each entity type. */
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Builds each registered renderer from its provider, as the game does when the client loads its resources. */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        return build(PROVIDERS, p -> p.create(context), BuiltInRegistries.ENTITY_TYPE);
    }

    /** The renderer of each type in order; one that fails to build stops the start, naming its type. */
    public static <T, P, R> Map<T, R> build(Map<T, P> providers, Function<P, R> create, Registry<T> registry) {
        Map<T, R> out = new LinkedHashMap<>();
        providers.forEach((type, provider) -> {
            try {
                out.put(type, create.apply(provider));
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to create model for " + registry.getKey(type), e);
            }
        });
        return out;
    }
}
