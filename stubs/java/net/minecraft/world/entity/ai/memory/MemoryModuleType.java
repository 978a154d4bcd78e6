// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/** A kind of memory a Brain can hold (its value type U). */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<LivingEntity> ROAR_TARGET = new MemoryModuleType<>("roar_target");
    public static final MemoryModuleType<LivingEntity> NEAREST_ATTACKABLE = new MemoryModuleType<>("nearest_attackable");
    public static final MemoryModuleType<LivingEntity> AVOID_TARGET = new MemoryModuleType<>("avoid_target");
    public static final MemoryModuleType<LivingEntity> HURT_BY_ENTITY = new MemoryModuleType<>("hurt_by_entity");
    public static final MemoryModuleType<Boolean> UNIVERSAL_ANGER = new MemoryModuleType<>("universal_anger");
    public static final MemoryModuleType<Boolean> ADMIRING_DISABLED = new MemoryModuleType<>("admiring_disabled");
    public static final MemoryModuleType<java.util.UUID> ANGRY_AT = new MemoryModuleType<>("angry_at");
    /**
     * The game types IS_EMERGING and IS_SNIFFING as Unit and WALK_TARGET as WalkTarget; here they
     * hold Object.
     */
    public static final MemoryModuleType<Object> IS_EMERGING = new MemoryModuleType<>("is_emerging");
    public static final MemoryModuleType<Object> IS_SNIFFING = new MemoryModuleType<>("is_sniffing");
    public static final MemoryModuleType<BlockPos> DISTURBANCE_LOCATION = new MemoryModuleType<>("disturbance_location");
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>("walk_target");

    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    /**
     * The game takes this text from the type's registry key.
     */
    @Override public String toString() { return "minecraft:" + name; }
}
