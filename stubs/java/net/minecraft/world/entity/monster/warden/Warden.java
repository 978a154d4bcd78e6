// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.level.gameevent.DynamicGameEventListener;

public class Warden extends net.minecraft.world.entity.monster.Monster {
    /** The game's vibration listener and anger record, which the mod stops and edits by reflection. */
    private final DynamicGameEventListener dynamicGameEventListener = new DynamicGameEventListener();
    private final AngerManagement angerManagement = new AngerManagement();

    public Warden(net.minecraft.world.entity.EntityType<? extends Warden> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    /** As the game: the warden's brain picks what it fights, so its target is the brain's attack target. */
    @Override
    public net.minecraft.world.entity.LivingEntity getTarget() {
        return getBrain().getMemory(net.minecraft.world.entity.ai.memory.MemoryModuleType.ATTACK_TARGET).orElse(null);
    }
}
