// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mods the loader loaded, by id. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    void add(ModContainer container) { mods.put(container.getModId(), container); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
}
