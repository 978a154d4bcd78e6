// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new HashMap<>();
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        BY_ID.put(defaultType, this);
    }

    /** The egg of this entity type, or null when there is none. */
    public static SpawnEggItem byId(EntityType<?> type) {
        net.minecraft.core.registries.BuiltInRegistries.ITEM.keySet();
        return BY_ID.get(type);
    }

    public EntityType<?> getType(ItemStack stack) { return defaultType; }
}
