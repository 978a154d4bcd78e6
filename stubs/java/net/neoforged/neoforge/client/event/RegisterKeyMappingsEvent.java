// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping key) { keyMappings.add(key); }

    /** The mappings mods registered, in order. */
    public List<KeyMapping> getKeyMappings() { return keyMappings; }
}
