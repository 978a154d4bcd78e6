// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla effects, registered in BuiltInRegistries.MOB_EFFECT under minecraft ids; a few act on their holder. */
public class MobEffects {
    private static final MobEffectCategory GOOD = MobEffectCategory.BENEFICIAL, BAD = MobEffectCategory.HARMFUL, NEUTRAL = MobEffectCategory.NEUTRAL;

    public static final Holder<MobEffect> MOVEMENT_SPEED = reg("speed", mod(new E(GOOD, 0x33EBFF, 0, null), "speed", Attributes.MOVEMENT_SPEED, 0.2, Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", mod(new E(BAD, 0x8BAFE0, 0, null), "slowness", Attributes.MOVEMENT_SPEED, -0.15, Operation.ADD_MULTIPLIED_TOTAL));
    /**
     * Haste and mining fatigue carry no attribute modifiers here; the game gives them attack speed
     * modifiers.
     */
    public static final Holder<MobEffect> DIG_SPEED = reg("haste", new E(GOOD, 0xD9C043, 0, null));
    public static final Holder<MobEffect> DIG_SLOWDOWN = reg("mining_fatigue", new E(BAD, 0x4A4217, 0, null));
    public static final Holder<MobEffect> DAMAGE_BOOST = reg("strength", mod(new E(GOOD, 0xFFC700, 0, null), "strength", Attributes.ATTACK_DAMAGE, 3.0, Operation.ADD_VALUE));
    /**
     * Instant health and damage act the same on every entity here; the game swaps heal and harm
     * for entities with inverted healing, such as undead.
     */
    public static final Holder<MobEffect> HEAL = reg("instant_health", new E(GOOD, 0xF82423, -1, (e, a) -> { e.heal(4 << a); return true; }));
    public static final Holder<MobEffect> HARM = reg("instant_damage", new E(BAD, 0xA9656A, -1, (e, a) -> { e.hurt(e.damageSources().magic(), 6 << a); return true; }));
    public static final Holder<MobEffect> JUMP = reg("jump_boost", new E(GOOD, 0xFDFF84, 0, null));
    public static final Holder<MobEffect> CONFUSION = reg("nausea", new E(BAD, 0x551D4A, 0, null));
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", new E(GOOD, 0xCD5CAB, 50, (e, a) -> { if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F); return true; }));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", new E(GOOD, 0x9146F0, 0, null));
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", new E(GOOD, 0xFF9900, 0, null));
    public static final Holder<MobEffect> WATER_BREATHING = reg("water_breathing", new E(GOOD, 0x98DAC0, 0, null));
    public static final Holder<MobEffect> INVISIBILITY = reg("invisibility", new E(GOOD, 0xF6F6F6, 0, null));
    public static final Holder<MobEffect> BLINDNESS = reg("blindness", new E(BAD, 0x1F1F23, 0, null));
    public static final Holder<MobEffect> NIGHT_VISION = reg("night_vision", new E(GOOD, 0xC2FF66, 0, null));
    /**
     * Hunger has no action here; in the game it adds food exhaustion to a player each tick.
     */
    public static final Holder<MobEffect> HUNGER = reg("hunger", new E(BAD, 0x587653, 0, null));
    public static final Holder<MobEffect> WEAKNESS = reg("weakness", mod(new E(BAD, 0x484D48, 0, null), "weakness", Attributes.ATTACK_DAMAGE, -4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = reg("poison", new E(BAD, 0x87A363, 25, (e, a) -> { if (e.getHealth() > 1.0F) e.hurt(e.damageSources().magic(), 1.0F); return true; }));
    public static final Holder<MobEffect> WITHER = reg("wither", new E(BAD, 0x736156, 40, (e, a) -> { e.hurt(e.damageSources().wither(), 1.0F); return true; }));
    public static final Holder<MobEffect> HEALTH_BOOST = reg("health_boost", mod(new E(GOOD, 0xF87D23, 0, null), "health_boost", Attributes.MAX_HEALTH, 4.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> ABSORPTION = reg("absorption", new E(GOOD, 0x2552A5, 0, null) {
        @Override public void onEffectStarted(LivingEntity e, int a) { e.setAbsorptionAmount(Math.max(e.getAbsorptionAmount(), 4 * (a + 1))); }
    });
    /**
     * Saturation does nothing here, where the game restores a player's food and saturation each
     * tick.
     */
    public static final Holder<MobEffect> SATURATION = reg("saturation", new E(GOOD, 0xF82423, 0, null));
    public static final Holder<MobEffect> GLOWING = reg("glowing", new E(NEUTRAL, 0x94A061, 0, null));
    public static final Holder<MobEffect> LEVITATION = reg("levitation", new E(BAD, 0xCEFFFF, 0, null));
    public static final Holder<MobEffect> LUCK = reg("luck", mod(new E(GOOD, 0x59C106, 0, null), "luck", Attributes.LUCK, 1.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> UNLUCK = reg("unluck", mod(new E(BAD, 0xC0A44D, 0, null), "unluck", Attributes.LUCK, -1.0, Operation.ADD_VALUE));
    public static final Holder<MobEffect> SLOW_FALLING = reg("slow_falling", new E(GOOD, 0xF3CFB9, 0, null));

    interface Act { boolean run(LivingEntity e, int amplifier); }

    /** period > 0: acts every (period >> amplifier) ticks; -1: instant, acts once on its last tick; 0: no action. */
    static class E extends MobEffect {
        private final int period;
        private final Act act;
        E(MobEffectCategory c, int color, int period, Act act) { super(c, color); this.period = period; this.act = act; }
        @Override public boolean isInstantenous() { return period < 0; }
        @Override public boolean shouldApplyEffectTickThisTick(int d, int a) {
            if (act == null) return false;
            if (period < 0) return d == 1;
            int k = period >> a;
            return k <= 0 || d % k == 0;
        }
        @Override public boolean applyEffectTick(LivingEntity e, int a) { return act.run(e, a); }
    }

    private static MobEffect mod(MobEffect e, String id, Holder<net.minecraft.world.entity.ai.attributes.Attribute> a, double amount, Operation op) {
        return e.addAttributeModifier(a, ResourceLocation.fromNamespaceAndPath("minecraft", "effect." + id), amount, op);
    }

    private static Holder<MobEffect> reg(String id, MobEffect e) {
        return BuiltInRegistries.MOB_EFFECT.registerForHolder(ResourceLocation.fromNamespaceAndPath("minecraft", id), e);
    }
}
