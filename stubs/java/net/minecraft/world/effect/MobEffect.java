// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

/** An effect kind: category, colour, attribute modifiers (scaled by amplifier + 1) and a tick action for subclasses. */
public class MobEffect {
    private record Mod(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) { }

    private final MobEffectCategory category;
    private final int color;
    private final List<Mod> modifiers = new ArrayList<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }
    public boolean isInstantenous() { return false; }
    /**
     * Here the path keeps its slashes and an unregistered effect gives effect.unregistered; the
     * game turns slashes into dots and uses unregistered_sadface.
     */
    public String getDescriptionId() {
        ResourceLocation k = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return k == null ? "effect.unregistered" : "effect." + k.getNamespace() + "." + k.getPath();
    }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }
    /** Runs on the holder when shouldApplyEffectTickThisTick says so; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public void onEffectStarted(LivingEntity entity, int amplifier) { }

    /**
     * In this stub a second call on one attribute adds another modifier, while the game keeps one
     * per attribute and replaces it.
     */
    public MobEffect addAttributeModifier(Holder<Attribute> a, ResourceLocation id, double amount, AttributeModifier.Operation op) {
        modifiers.add(new Mod(a, id, amount, op));
        return this;
    }
    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        for (Mod m : modifiers) {
            AttributeInstance i = map.getInstance(m.attribute());
            if (i != null) i.addOrUpdateTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.op()));
        }
    }
    public void removeAttributeModifiers(AttributeMap map) {
        for (Mod m : modifiers) {
            AttributeInstance i = map.getInstance(m.attribute());
            if (i != null) i.removeModifier(m.id());
        }
    }
}
