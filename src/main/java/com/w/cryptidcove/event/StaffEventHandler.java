/*
 * Server-side event hooks for creatures summoned by the staff. A creature counts as summoned only
 * when its UUID is in StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS and its persistent data also
 * carries the IsStaffSummoned flag. When such a summon dies or is removed for good, its recorded
 * cost is marked as refunded. When a summon kills something, the kill is credited to the owning
 * player: the owner is written into LivingEntity's last-hurt-by-player fields, found by
 * reflection, and the victim's experience reward goes to SummonLevel.addXp. Summons drop no
 * experience of their own, and a summoned spider that joins a level gets a top-priority targeting
 * goal filtered by its owner.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.summon.SummonLevel;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class StaffEventHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        Level level = deadEntity.level();

        // 僅在伺服器邏輯中執行
        if (level.isClientSide()) return;

        // 第一步：如果死者是被 staff 召喚的，退還成本
        UUID deathId = deadEntity.getUUID();
        // Both the UUID registry and the persistent flag must agree before a refund, so an entity
        // that is only in one of them is ignored.
        if (!StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty() && StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(deathId)) {
            // 防禦：只有當實體確實有我們要的標籤時才進行退還
            CompoundTag data = deadEntity.getPersistentData();
            boolean isStaffSummoned = data.getBoolean("IsStaffSummoned");
            if (isStaffSummoned) {
                refundCostIfAny(deadEntity);
            }
        }

        // 第二步：若擊殺者是被召喚的生物，把擊殺歸屬給其主人
        // 嘗試取得最終「真正」的擊殺者（例如箭矢的發射者），可能為 null
        DamageSource src = event.getSource();
        // Deaths with no attacking entity end here, after the refund step has already run, so
        // refunds never depend on there being a killer.
        if (src == null) return;

        Entity trueKiller = src.getEntity(); // 最後造成致命傷害的實體（例如弓箭的發射者）
        if (trueKiller == null) return; // 若無法解決真實擊殺者,離開

        // 檢查該真實擊殺者是否為我們登記過的「被召喚生物」，取得其主人 UUID
        UUID ownerId = StaffSummonedEntityHandler.getOwnerUUID(trueKiller);
        // A null owner UUID means the killer is not a registered summon, so ordinary kills are
        // left untouched.
        if (ownerId == null) return; // 不是由我們召喚，不處理

        // 取得主人：先在當前 level 尋找，找不到再遍歷伺服器的其他 level
        Player owner = null;
        // The owner may be in a different dimension from the victim, so every server level is
        // searched after the victim's own level; if the owner is offline, owner stays null and
        // nothing is credited.
        if (level instanceof ServerLevel serverLevelForPlayers) {
            owner = serverLevelForPlayers.getPlayerByUUID(ownerId);
            if (owner == null && serverLevelForPlayers.getServer() != null) {
                for (ServerLevel otherLevel : serverLevelForPlayers.getServer().getAllLevels()) {
                    owner = otherLevel.getPlayerByUUID(ownerId);
                    if (owner != null) break;
                }
            }
        }
        if (owner == null) return; // 找不到主人就停止

        try {
            // 嘗試透過反射/欄位檢測來調整 LivingEntity 的「最近受傷者（player）」欄位
            Class<?> livingClass = LivingEntity.class;

            try {
                // 試著尋找像是 "*hurt*player" 或 "*lastHurtByPlayer*" 或 "lastHurtByPlayer" 相關欄位
                Field hurtPlayerField = null;
                // Fields are matched by lowercase name fragments instead of an exact name. Only a
                // field typed exactly as Player is accepted, and names containing timestamp are
                // excluded so a time counter is never chosen as the player field.
                for (Field f : livingClass.getDeclaredFields()) {
                    String n = f.getName().toLowerCase();
                    if ((n.contains("hurt") || n.contains("damage")) && n.contains("player") && !n.contains("timestamp")) {
                        Class<?> t = f.getType();
                        // 只接受型別精確為 Player 的欄位，避免對不相容的型別做寫入
                        if (t == Player.class) {
                            hurtPlayerField = f;
                            break;
                        }
                    }
                }

                if (hurtPlayerField != null) {
                    // If setAccessible or set throws, the catch at the end of this block also
                    // skips the timestamp search nested below.
                    hurtPlayerField.setAccessible(true);
                    hurtPlayerField.set(deadEntity, owner);
                }

                // 若可能，也嘗試設定受傷時間戳欄位
                try {
                    // A name containing hurt, mob and timestamp is preferred and its type is not
                    // checked. Otherwise the first int or long field whose name pairs hurt or
                    // damage with stamp or time is used.
                    Field timeField = null;
                    for (Field f : livingClass.getDeclaredFields()) {
                        String n = f.getName().toLowerCase();
                        if (n.contains("hurt") && n.contains("mob") && n.contains("timestamp")) {
                            timeField = f;
                            break;
                        }
                    }
                    // 若上面沒找到，嘗試更寬鬆的 heuristic（int/long 的 last-hurt timestamps）
                    if (timeField == null) {
                        for (Field f : livingClass.getDeclaredFields()) {
                            String n = f.getName().toLowerCase();
                            if ((n.contains("hurt") || n.contains("damage")) && (n.contains("stamp") || n.contains("time"))) {
                                Class<?> t = f.getType();
                                if (t == int.class || t == long.class) {
                                    timeField = f;
                                    break;
                                }
                            }
                        }
                    }

                    if (timeField != null) {
                        timeField.setAccessible(true);
                        Class<?> t = timeField.getType();
                        // The two (Object) casts keep the conditional from promoting the int
                        // branch to long, so an int field receives an Integer and any other type
                        // receives a Long. For example, at game time 5000 the value written is
                        // 1205000, which is 1200000 ticks ahead.
                        Object val = (t == int.class) ? (Object) (int) (level.getGameTime() + 1200000L) : (Object) (level.getGameTime() + 1200000L);
                        timeField.set(deadEntity, val);
                    }
                } catch (Throwable t) {
                    // 如果寫回欄位失敗不影響主要邏輯
                }
            } catch (Throwable ignored) {
                // 反射寫入失敗時略過，繼續後續處理
            }

            // 透過反射尋找「last hurt player time」欄位（名稱包含 last+hurt+player+time），
            // 只有屬於 int 型別時才設定為本遊戲 tick（避免型別不相容）
            try {
                // This separate search needs last, hurt, player and time in the name and an int
                // type. It writes the current game tick truncated to int, so game time 72000
                // writes 72000.
                Field lastHurtPlayerTimeField = null;
                for (Field f : livingClass.getDeclaredFields()) {
                    String n = f.getName().toLowerCase();
                    if (n.contains("last") && n.contains("hurt") && n.contains("player") && n.contains("time")) {
                        if (f.getType() == int.class) {
                            lastHurtPlayerTimeField = f;
                            break;
                        }
                    }
                }

                if (lastHurtPlayerTimeField != null) {
                    lastHurtPlayerTimeField.setAccessible(true);
                    lastHurtPlayerTimeField.setInt(deadEntity, (int) level.getGameTime());
                }
            } catch (Throwable ignored) {
                // 任何反射不相容或執行期錯誤都忽略，避免中斷死亡流程
            }

            // 第三步：把死者的經驗獎勵加給主人
            try {
                // This step runs even when the reflective writes failed, because each of them has
                // its own catch. The reward is computed for the dead entity against the owner, and
                // only positive values are passed to SummonLevel.addXp.
                if (owner instanceof ServerPlayer sp && level instanceof ServerLevel sLevel) {
                    int reward = deadEntity.getExperienceReward(sLevel, sp);
                    if (reward > 0) {
                        SummonLevel.addXp(sp, reward);
                    }
                }
            } catch (Throwable ignored) {
                // 若 getExperienceReward 拋出例外，安全忽略
            }

        } catch (Throwable ignored) {
            // 任何反射／寫入失敗不應該中斷遊戲邏輯
        }
    }

    /**
     * 被 staff 召喚的實體離開世界時，退還其成本
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        // Refunds only run on the server.
        if (entity.level().isClientSide()) return;
        if (!(entity instanceof LivingEntity living)) return;
        if (StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty() || !StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(living.getUUID())) {
            return;
        }
        // Like onLivingDeath, this requires both the registry entry and the persistent flag.
        if (!living.getPersistentData().getBoolean("IsStaffSummoned")) return;
        // A chunk unload or server stop keeps the summon, so only a removal for good refunds.
        if (living.getRemovalReason() == null || !living.getRemovalReason().shouldDestroy()) return;
        refundCostIfAny(living);
    }

    /**
     * 被 staff 召喚的實體死亡時不掉落經驗
     */
    @SubscribeEvent
    public static void onLivingExpDrop(LivingExperienceDropEvent event) {
        LivingEntity dead = event.getEntity();
        // Only the summon's own drop is zeroed; experience from mobs it kills is handled in
        // onLivingDeath.
        if (!StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty() && StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(dead.getUUID())) {
            if (dead.getPersistentData().getBoolean("IsStaffSummoned")) {
                event.setDroppedExperience(0);
            }
        }
    }

    /**
     * 退款處理：
     * - 只處理帶有 "StaffAppliedCost" 標記且尚未退過的實體。
     * - 目前只標記為已退款並將成本歸零。
     */
    private static void refundCostIfAny(LivingEntity dead) {
        // A summon that dies reaches this method from onLivingDeath and again from
        // onEntityLeaveLevel when it is removed as killed. The StaffCostRefunded flag makes that
        // second call return early.
        if (dead == null) return;
        CompoundTag data = dead.getPersistentData();

        // 防重：若已被退過就不退第二次
        if (data.getBoolean("StaffCostRefunded")) return;

        // 沒有成本標記就不處理
        if (!data.contains("StaffAppliedCost")) {
            return;
        }

        // 標記為已退款以避免重複
        data.putBoolean("StaffCostRefunded", true);
        data.putInt("StaffAppliedCost", 0);
    }
    
    /**
     * 當實體加入世界時觸發
     * 為被 staff 召喚的蜘蛛配置目標選擇器，使其攻擊擁有者允許的目標
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        
        // 只處理被召喚的蜘蛛
        if (!(entity instanceof Spider spider)) return;
        // Any other spider, or a spider without the persistent flag, keeps its normal behaviour.
        if (StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty() || !StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.contains(spider.getUUID())) {
            return;
        }
        
        CompoundTag data = spider.getPersistentData();
        boolean isStaffSummoned = data.getBoolean("IsStaffSummoned");
        if (!isStaffSummoned) return;
        
        // 確保被召喚的實體持久不消失
        spider.setPersistenceRequired();
        
        // 從 NBT 中獲取擁有者 UUID
        UUID ownerUUID = data.hasUUID("StaffOwnerUUID") ? data.getUUID("StaffOwnerUUID") : null;
        Player owner = null;
        
        // 嘗試從伺服器找到擁有者
        if (ownerUUID != null && spider.level() instanceof ServerLevel serverLevel) {
            // The owner is looked up only in the spider's own level. If the owner is elsewhere or
            // offline when the spider joins, finalOwner stays null for the life of this goal and
            // the fallback rule applies.
            owner = serverLevel.getPlayerByUUID(ownerUUID);
        }
        
        // 為了在 lambda 中使用，創建一個 effectively final 的變數
        final Player finalOwner = owner;
        
        // 添加目標選擇器：攻擊擁有者允許的附近生物
        spider.targetSelector.addGoal(0, new NearestAttackableTargetGoal<>(
                spider,
                LivingEntity.class,
                10,
                true, false,
                target -> {
                    // 如果有擁有者，檢查該目標是否允許
                    if (finalOwner != null) {
                        return AmethystStaffItem.isTargetAllowed(target, finalOwner);
                    }
                    // 如果找不到擁有者，預設攻擊非玩家生物
                    return target != null && !(target instanceof Player);
                }
        ));
    }
}
