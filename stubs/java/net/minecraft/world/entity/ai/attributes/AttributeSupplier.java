// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;

/** Base values by attribute for one entity type. */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = values; }

    public static Builder builder() { return new Builder(); }
    public boolean hasAttribute(Holder<Attribute> a) { return values.containsKey(a); }
    public double getBaseValue(Holder<Attribute> a) {
        Double v = values.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a.value().getDescriptionId());
        return v;
    }
    public double getValue(Holder<Attribute> a) { return a.value().sanitizeValue(getBaseValue(a)); }
    List<AttributeInstance> createInstances() {
        List<AttributeInstance> l = new ArrayList<>();
        values.forEach((a, v) -> l.add(new AttributeInstance(a, v)));
        return l;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();
        public Builder add(Holder<Attribute> a) { return add(a, a.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> a, double v) { values.put(a, v); return this; }
        /**
         * Build copies the map, so this builder stays usable and later adds never change a built
         * supplier; the game's builder throws once it has been built.
         */
        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
