// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Config values kept in memory (no file): each value starts at its default, and a value set while
 * running is checked like a value read from the file (out of range: clamped; invalid: the default),
 * then ModConfigEvent.Reloading goes to the owning mod's bus.
 */
public class ModConfigSpec implements IConfigSpec {
    private ModConfig config;
    /**
     * Keyed by the joined dotted path in a flat map, unlike NeoForge, whose getValues() gives a
     * nested config with one level per pushed section.
     */
    private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

    @Override
    public void acceptConfig(ModConfig config) { this.config = config; }

    /** Each value by its dotted path, e.g. "summonLevel.baseCredit". */
    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /** Comments, translation keys and restart flags only label the file, which is not written here. */
        public Builder comment(String... comment) { return this; }

        public Builder translation(String key) { return this; }

        public Builder worldRestart() { return this; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathOf(List<String> names) {
            List<String> p = new ArrayList<>(path);
            p.addAll(names);
            return p;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(List.of(name)), () -> defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(List.of(name)), () -> defaultValue, new Range<>(min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(List.of(name)), () -> defaultValue, new Range<>(min, max)));
        }

        /** A list whose elements must each pass the validator; an empty list is allowed. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> names, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(pathOf(names), defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            for (ConfigValue<?> v : values) {
                v.spec = spec;
                spec.values.put(String.join(".", v.getPath()), v);
            }
            return spec;
        }
    }

    private record Range<V extends Comparable<? super V>>(V min, V max) implements Predicate<Object> {
        @SuppressWarnings("unchecked")
        @Override
        public boolean test(Object o) {
            return min.getClass().isInstance(o) && ((V) o).compareTo(min) >= 0 && ((V) o).compareTo(max) <= 0;
        }

        @SuppressWarnings("unchecked")
        Object correct(Object o, Object def) {
            if (!min.getClass().isInstance(o)) return def;
            return ((V) o).compareTo(min) < 0 ? min : ((V) o).compareTo(max) > 0 ? max : o;
        }
    }

    /** A value's check: a value read from the file that fails it is corrected. */
    public record ValueSpec(Predicate<Object> validator) {
        public boolean test(Object value) { return validator.test(value); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = List.copyOf(path);
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultSupplier.get(); }

        public ValueSpec getSpec() { return new ValueSpec(validator); }

        /**
         * A value never set gives its default here, while NeoForge refuses to read a value before
         * its config is loaded.
         */
        @Override
        public T get() { return value != null ? value : getDefault(); }

        @SuppressWarnings("unchecked")
        public void set(T newValue) {
            Object v = newValue;
            if (!validator.test(v)) v = validator instanceof Range<?> r ? r.correct(v, getDefault()) : getDefault();
            value = (T) v;
            if (spec != null && spec.config != null)
                spec.config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(spec.config));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier, o -> o instanceof Boolean);
        }

        @Override
        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> range) {
            super(path, defaultSupplier, range);
        }

        @Override
        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, Predicate<Object> range) {
            super(path, defaultSupplier, range);
        }

        @Override
        public double getAsDouble() { return get(); }
    }
}
