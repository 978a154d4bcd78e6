/*
 * Defines the two callbacks a core ability can implement, both no-ops by default, and the context
 * objects that carry one server tick or one incoming-damage event to them. TickContext bundles
 * level, player, belt container, current summons and game time as a record. DamageContext wraps
 * the live damage event so an ability can read and overwrite the damage amount in place.
 * Implementations are stored by id in CoreAbilityRegistry, so a single registered object receives
 * every call for its id and keeps any fields it has across calls.
 */
package com.w.cryptidcove.core;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * <b>召唤体核心能力接口</b>。
 *
 * <ul>
 *   <li>所有方法默认空实现，实现者按需覆写。</li>
 * </ul>
 *
 * <h3>注册</h3>
 * 调用 {@link CoreAbilityRegistry#register(String, CoreAbilityEffect)} 注册。
 * 内置能力见 {@link CoreAbilityRegistry#registerBuiltin()}。
 */
public interface CoreAbilityEffect {

    /**
     * 服务端 tick 回调。实现可用 {@code ctx.gameTime()} 自行细分节奏（如"每 10 tick"）。
     *
     * @param ctx 玩家 / 槽位 / 在场召唤体 / 当前 tick
     */
    default void onServerTick(TickContext ctx) {}

    /**
     * 玩家经 {@link net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent}
     * 受击时回调。可直接改 {@code event.setAmount(newValue)}。
     */
    default void onLivingDamage(DamageContext ctx) {}

    /** 单次 tick 上下文。 */
    public record TickContext(
            ServerLevel level,
            ServerPlayer player,
            SimpleContainer beltContainer,
            List<LivingEntity> summons,
            long gameTime) {
    }

    /** 单次伤害事件上下文。 */
    public static final class DamageContext {
        /**
         * The constructor stores the references as passed; the container and summons list are not
         * copied, so changes made through them act on the caller's objects.
         */
        private final LivingIncomingDamageEvent event;
        private final ServerPlayer player;
        private final SimpleContainer beltContainer;
        private final List<LivingEntity> summons;

        public DamageContext(LivingIncomingDamageEvent event,
                              ServerPlayer player,
                              SimpleContainer beltContainer,
                              List<LivingEntity> summons) {
            this.event = event;
            this.player = player;
            this.beltContainer = beltContainer;
            this.summons = summons;
        }

        public LivingIncomingDamageEvent event() {
            return event;
        }

        public ServerPlayer player() {
            return player;
        }

        public SimpleContainer beltContainer() {
            return beltContainer;
        }

        public List<LivingEntity> summons() {
            return summons;
        }

        /** 便捷修改：直接覆盖伤害。 */
        public void setAmount(float newAmount) {
            // Writes straight to the wrapped event, so anything reading the same event afterwards
            // sees the new amount.
            event.setAmount(newAmount);
        }

        /** 便捷读取当前伤害。 */
        public float getAmount() {
            return event.getAmount();
        }
    }
}
