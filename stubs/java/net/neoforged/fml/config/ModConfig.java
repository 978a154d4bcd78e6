// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        spec.acceptConfig(this);
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public ModContainer getContainer() { return container; }

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
