// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;

/** The attribute instances of one living entity, made from its type's AttributeSupplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (AttributeInstance i : supplier.createInstances()) instances.put(i.getAttribute().value(), i);
    }
    public AttributeInstance getInstance(Holder<Attribute> a) { return instances.get(a.value()); }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.containsKey(a.value()); }
    public double getValue(Holder<Attribute> a) { AttributeInstance i = getInstance(a); return i != null ? i.getValue() : a.value().getDefaultValue(); }
    public double getBaseValue(Holder<Attribute> a) { AttributeInstance i = getInstance(a); return i != null ? i.getBaseValue() : a.value().getDefaultValue(); }
    public Collection<AttributeInstance> getInstances() { return instances.values(); }
}
