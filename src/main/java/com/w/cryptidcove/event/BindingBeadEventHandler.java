/*
 * Handles binding beads on the server side of the game. When a living entity dies, this listener
 * runs last. Staff-summoned mobs lose all their drops and the nearby death containers are cleared.
 * A marked entity that is killed by the player who marked it, by that player's owned entity or by
 * that player's projectile drops a bead built from its stored mark data, and the mark is then
 * consumed. Bead item entities are kept glowing, are taken out of explosion target lists and are
 * pushed upward out of water or lava. Picking one up shows its name and clamped cost. The two UUID
 * sets in StaffSummonedEntityHandler serve as a quick pre-check before persistent data is read.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.item.BindingBeadItem;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class BindingBeadEventHandler {
    /**
     * LOWEST priority makes this run after the higher-priority drop listeners, so clearing the
     * drops here also removes anything those listeners added.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.level();
        if (level.isClientSide()) return;
        UUID entityUuid = entity.getUUID();

        // Staff-summoned mob: drop nothing, and also clear the nearby drop containers
        // left behind by its death.
        boolean isSummon = !StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty()
                && StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(entityUuid);
        // Both the set membership and the persistent flag are needed; a UUID that is in the set
        // but has no flag falls through to the binding-mark check.
        if (isSummon && entity.getPersistentData().getBoolean("IsStaffSummoned")) {
            event.getDrops().clear();
            if (level instanceof ServerLevel srv) {
                // The dimension id string and the exact death position tell the cleaner which
                // containers belong to this death.
                SummonDeathDropCleaner.clearNearbyContainersForDeath(srv,
                        srv.dimension().location().toString(),
                        entity.getX(), entity.getY(), entity.getZ());
            }
            // Returning here means a summoned mob never also drops a binding bead.
            return;
        }

        // --- Normal lives with a binding-bead mark ---
        boolean hasBindingMark = !StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.isEmpty()
                && StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.contains(entityUuid);
        if (hasBindingMark) {
            // 念のため直接 CompoundTag から所有者UUIDを再確認
            CompoundTag targetPd = entity.getPersistentData();

            // If either owner half is missing, the mark cannot be checked, so only the set entry
            // is dropped (else branch) and the tags are left alone.
            if (targetPd.contains("BindingBeadOwnerMost") && targetPd.contains("BindingBeadOwnerLeast")) {

                CompoundTag data = targetPd.getCompound("BindingBeadData");
                // With owner halves but no "entity" key, or a killer other than the marking player,
                // their summon or their projectile, nothing drops, and both the tags and the set
                // entry are left in place.
                UUID markedOwner = new UUID(targetPd.getLong("BindingBeadOwnerMost"), targetPd.getLong("BindingBeadOwnerLeast"));
                if (data != null && data.contains("entity") && isValidMarkedKiller(markedOwner, event.getSource(), entity)) {
                    String entityKey = data.getString("entity");
                    String displayName = data.contains("name") ? data.getString("name") : entityKey;
                    // A missing cost defaults to 1; it is not clamped here, only when the bead is
                    // picked up.
                    int cost = data.contains("cost") ? data.getInt("cost") : 1;

                    CompoundTag equipNbt = data.contains("equipment") ? data.getCompound("equipment") : null;
                    CompoundTag villagerDataNbt = data.contains("VillagerData") ? data.getCompound("VillagerData") : null;
                    // スライム/マグマキューブのサイズも引き継ぐ
                    int slimeSize = data.contains("slimeSize") ? data.getInt("slimeSize") : -1;

                    // A slime size of -1 means no size was stored.
                    ItemStack bead = BindingBeadItem.createBead(level.registryAccess(), entityKey, displayName, cost, equipNbt, villagerDataNbt, slimeSize);

                    // The bead joins the event's drop list at the death position, so it spawns
                    // together with the entity's other drops.
                    event.getDrops().add(new ItemEntity((ServerLevel) level, entity.getX(), entity.getY(), entity.getZ(), bead));

                    // 後処理
                    targetPd.remove("BindingBeadOwnerMost");
                    targetPd.remove("BindingBeadOwnerLeast");
                    targetPd.remove("BindingBeadData");
                    StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.remove(entityUuid);
                }
            } else {
                StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.remove(entityUuid);
            }
        }
    }

    /**
     * 「このプレイヤーがキルした」と確定できるか判定する。
     *   - killer が直接 markedOwner
     *   - killer (getEntity) の所有者が markedOwner
     *   - immediate source (矢等) の owner が markedOwner、またはその owner の所有者が markedOwner
     *   - 最後に攻撃した Player / キルクレジットの Player が markedOwner
     */
    private static boolean isValidMarkedKiller(UUID markedOwner, DamageSource source, LivingEntity deadEntity) {
        // The checks run in order and the first match returns true. Reflection or lookup failures
        // are swallowed, and the method then goes on to the next check or returns false.
        if (markedOwner == null || source == null) return false;
        Entity killer = source.getEntity();
        if (killer instanceof Player p && markedOwner.equals(p.getUUID())) return true;
        if (killer != null) {
            UUID kOwner = StaffSummonedEntityHandler.getOwnerUUID(killer);
            if (kOwner != null && markedOwner.equals(kOwner)) return true;
        }
        Entity projectile = source.getDirectEntity();
        // The direct entity differs from the credited killer only for indirect hits such as
        // projectiles; when the two are the same, the killer has already been checked above.
        if (projectile != null && projectile != killer) {
            // 飛び道具の所有者を getOwner でリフレクション取得してチェック
            try {
                // Any public no-argument getOwner on the projectile's class is used; if the class
                // has none, the exception is caught and this check is skipped.
                java.lang.reflect.Method getOwnerM = projectile.getClass().getMethod("getOwner");
                Object owner = getOwnerM.invoke(projectile);
                if (owner instanceof Entity ownerEnt) {
                    if (ownerEnt instanceof Player p && markedOwner.equals(p.getUUID())) return true;
                    UUID projOwner = StaffSummonedEntityHandler.getOwnerUUID(ownerEnt);
                    if (projOwner != null && markedOwner.equals(projOwner)) return true;
                }
            } catch (Throwable ignored) {}
        }
        // 最終被害ソースが markedOwner
        try {
            // The last-attacker checks only run in a server level; anywhere else the result is
            // false.
            if (deadEntity == null || !(deadEntity.level() instanceof ServerLevel sl)) return false;
            LivingEntity killerCredit = deadEntity.getKillCredit();
            // The last mob that hurt the entity wins if it is a player; otherwise the kill-credit
            // entity is used, if it is a player.
            Player lastPlayer = (deadEntity.getLastHurtByMob() instanceof Player lp) ? lp
                    : (killerCredit instanceof Player kp ? kp : null);
            if (lastPlayer != null && markedOwner.equals(lastPlayer.getUUID())) return true;
            // 名前に「hurt/damage」「player」を含む最終 attacker 取得メソッドも一応調べる
            for (java.lang.reflect.Method m : LivingEntity.class.getMethods()) {
                String n = m.getName().toLowerCase();
                if ((n.contains("hurt") || n.contains("damage")) && n.contains("player")
                        && m.getParameterCount() == 0 && Player.class.isAssignableFrom(m.getReturnType())) {
                    try {
                        Object r = m.invoke(deadEntity);
                        if (r instanceof Player p && markedOwner.equals(p.getUUID())) return true;
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    // ----- チャット提示 -----

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        Player player = event.getPlayer();
        if (player == null || player.level().isClientSide()) return;
        ItemStack picked = event.getOriginalStack();
        if (picked == null || picked.isEmpty()) return;
        if (!(picked.getItem() instanceof BindingBeadItem)) return;
        CompoundTag beadData = BindingBeadItem.getBindingData(picked);
        if (beadData == null || !beadData.contains("entity")) return;
        String entityKey = beadData.getString("entity");
        String displayName = beadData.contains("name") ? beadData.getString("name") : entityKey;
        // The cost shown is clamped to between 1 and Config.maxCredit(). For example, a stored 0
        // shows as 1, and a stored 50 with a maximum of 20 shows as 20. Because Math.max is
        // applied last, the result is at least 1 even if the maximum is below 1.
        int cost = beadData.contains("cost") ? Math.max(1, Math.min(Config.maxCredit(), beadData.getInt("cost"))) : 1;
        // Passing true sends the text to the action-bar overlay instead of the chat log.
        player.displayClientMessage(net.minecraft.network.chat.Component.literal(
                "§b[绑定珠] 已拾取：§f" + displayName + " §7(额度 " + cost + ")\n  §a▲ 直接放进紫水晶法杖「召唤物材料槽」即可召唤（≥1 颗，不消耗）"), true);
    }

    // ----- 爆炸保護 -----

    private static boolean isBindingBead(ItemEntity ie) {
        if (ie == null) return false;
        ItemStack stack = ie.getItem();
        return stack != null && !stack.isEmpty() && stack.getItem() instanceof BindingBeadItem;
    }

    /** bead が出現したら発光させる。 */
    @SubscribeEvent
    public static void onBindingBeadItemJoin(net.neoforged.neoforge.event.entity.EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof ItemEntity ie)) return;
        if (!isBindingBead(ie)) return;
        // The glowing tag is only set when it is absent, so a bead that already glows is not
        // written again.
        if (!ie.hasGlowingTag()) ie.setGlowingTag(true);
    }

    /** 爆発の影響対象から bead を外す。 */
    @SubscribeEvent
    public static void onExplosionDetonate(net.neoforged.neoforge.event.level.ExplosionEvent.Detonate event) {
        if (event.getLevel() == null || event.getLevel().isClientSide()) return;
        java.util.List<Entity> list = event.getAffectedEntities();
        // Beads removed from the affected-entity list are neither damaged nor pushed by this
        // explosion; other entities are kept.
        list.removeIf(en -> en instanceof ItemEntity ie && isBindingBead(ie));
    }

    /** 既存 bead の発光を 100 tick ごとに維持する。
     *  また水・溶岩中にいる場合は浮上させて脱出させる。 */
    @SubscribeEvent
    public static void onBindingBeadItemTick(net.neoforged.neoforge.event.tick.EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity ie)) return;
        if (!isBindingBead(ie)) return;
        Level level = ie.level();
        // On the client only the glowing tag is kept up; motion is changed on the server alone.
        if (level == null || level.isClientSide()) {
            if (!ie.hasGlowingTag()) ie.setGlowingTag(true);
            return;
        }
        // --- 在水或岩浆中：强力加速上浮直到脱离 ---
        if (ie.isInWater() || ie.isInLava()) {
            net.minecraft.world.phys.Vec3 motion = ie.getDeltaMovement();
            double vy = motion.y;
            double vx = motion.x;
            double vz = motion.z;

            double newVy;
            // A sinking or slow bead (vy below 0.04) gets a flat 0.06 upward. A rising bead grows
            // by 0.5% each tick, capped at 0.18. For example, 0.1 becomes 0.1005, and 0.18 stays
            // at 0.18.
            if (vy < 0.04) newVy = 0.06;                      // 沈降中：上向きに押し出す
            else newVy = Math.min(vy * 1.005, 0.18);   // 浮上中：加速を上限まで

            // 水平方向の引きずり減衰 — 流れに流されすぎない
            double newVx = vx * 0.93;
            double newVz = vz * 0.93;
            final double MAX_H = 0.15;
            if (Math.abs(newVx) > MAX_H) newVx = Math.copySign(MAX_H, newVx);
            if (Math.abs(newVz) > MAX_H) newVz = Math.copySign(MAX_H, newVz);

            ie.setDeltaMovement(new net.minecraft.world.phys.Vec3(newVx, newVy, newVz));
            // 落下距離を累積させない
            ie.resetFallDistance();
        }
        // --- 定期的に発光状態も維持 ---
        if (ie.tickCount % 100 == 0 && !ie.hasGlowingTag()) {
            ie.setGlowingTag(true);
        }
    }
}
