// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** A mob's memories: a plain map from memory type to value (with an optional expiry game time); no behaviours run. */
public class Brain<E extends net.minecraft.world.entity.LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new HashMap<>();

    public boolean hasMemoryValue(MemoryModuleType<?> type) { Optional<?> v = memories.get(type); return v != null && v.isPresent(); }
    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { Optional<?> v = memories.get(type); return v == null ? Optional.empty() : (Optional<U>) v; }
    public <U> void setMemory(MemoryModuleType<U> type, U value) { setMemory(type, Optional.ofNullable(value)); }
    public <U> void setMemory(MemoryModuleType<U> type, Optional<? extends U> value) { memories.put(type, value); }
    public <U> void setMemoryWithExpiry(MemoryModuleType<U> type, U value, long ticks) { setMemory(type, value); }
    public <U> void eraseMemory(MemoryModuleType<U> type) { memories.put(type, Optional.empty()); }
    public void clearMemories() { memories.replaceAll((k, v) -> Optional.empty()); }
    public Map<MemoryModuleType<?>, Optional<?>> getMemories() { return memories; }
}
