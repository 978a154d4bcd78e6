// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Attribute suppliers by entity type: the vanilla ones below, the mod's put by EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        init();
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes for " + type);
        return s;
    }
    public static boolean hasSupplier(EntityType<?> type) { init(); return SUPPLIERS.containsKey(type); }
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier s) { SUPPLIERS.put(type, s); }

    private static boolean done;
    private static void init() {
        if (done) return;
        done = true;
        for (EntityType<?> t : EntityType.vanillaTypes()) {
            if (t.defaultAttributes() != null) SUPPLIERS.putIfAbsent(t, t.defaultAttributes().build());
        }
    }
}
