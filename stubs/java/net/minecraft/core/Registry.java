// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A two-way map between ids and values, plus tags (named sets of values). A registry with a default
 * id answers unknown ids with that id's value and unknown values with that id. The class named as
 * bootstrap (the one whose static fields register the vanilla values) is loaded on the first lookup.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private String bootstrap;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId, String bootstrap) {
        this.key = key;
        this.defaultId = defaultId;
        this.bootstrap = bootstrap;
    }

    private void boot() {
        String c = bootstrap;
        if (c == null) return;
        bootstrap = null;
        try {
            Class.forName(c, true, Registry.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
        }
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    public T register(ResourceLocation id, T value) { return registerForHolder(id, value).value(); }

    public Holder.Reference<T> registerForHolder(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, h);
        byValue.put(value, h);
        return h;
    }

    public T get(ResourceLocation id) {
        boot();
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        if (h == null && defaultId != null) h = byId.get(defaultId);
        return h == null ? null : h.value();
    }

    public Optional<T> getOptional(ResourceLocation id) {
        boot();
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public ResourceLocation getKey(T value) {
        boot();
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h.key().location() : defaultId;
    }

    public boolean containsKey(ResourceLocation id) {
        boot();
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        boot();
        return Collections.unmodifiableSet(byId.keySet());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        boot();
        return Optional.ofNullable(byId.get(id));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key.location()).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }

    /** The registered holder of the value, or a direct holder when it is not registered. */
    public Holder<T> wrapAsHolder(T value) {
        boot();
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    public void addToTag(TagKey<T> tag, T value) {
        List<Holder<T>> list = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        if (list.stream().noneMatch(h -> h.value() == value)) list.add(wrapAsHolder(value));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        boot();
        return tags.getOrDefault(tag, List.of()).stream().anyMatch(h -> h.value() == value);
    }

    /** The holders in the tag; empty when nothing was ever added to it. */
    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
        boot();
        return Optional.ofNullable(tags.get(tag)).map(Collections::unmodifiableList);
    }

    @Override
    public Iterator<T> iterator() {
        boot();
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
