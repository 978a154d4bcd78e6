/*
 * Stores a summonable creature's description on an item and reads it back. createBead builds a
 * compound under the BindingBead key of the stack's custom data. getBindingData returns a copy of
 * that compound, hasBinding tests for it, and getName shows its display name. Villager appearance
 * travels as type, profession and level entries, which applyVillagerData turns back into
 * VillagerData.
 */
package com.w.cryptidcove.item;

import com.w.cryptidcove.WCryptidcoveMod;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * 绑定珠：记录一种生物（entity、name、cost，可选 equipment、VillagerData、slimeSize），
 * 放进紫水晶法杖召唤槽即可召唤该生物。数据存于 CUSTOM_DATA 的 "BindingBead" 子标签。
 */
public class BindingBeadItem extends Item {

    public static final String TAG_BINDING = "BindingBead";

    public BindingBeadItem(Item.Properties pProperties) {
        super(pProperties);
    }

    /** @param slimeSize 史莱姆/岩浆怪体型，-1 表示无 */
    public static ItemStack createBead(RegistryAccess registries, String entityKey, String displayName, int cost,
                                       @Nullable CompoundTag equipment, @Nullable CompoundTag villagerData, int slimeSize) {
        CompoundTag data = new CompoundTag();
        data.putString("entity", entityKey);
        data.putString("name", displayName);
        data.putInt("cost", cost);
        // Copies keep later edits to the caller's tags out of the bead; empty equipment is left
        // out.
        if (equipment != null && !equipment.isEmpty()) data.put("equipment", equipment.copy());
        if (villagerData != null) data.put("VillagerData", villagerData.copy());
        // Only positive sizes are stored, so -1 or 0 leaves no slimeSize key.
        if (slimeSize > 0) data.putInt("slimeSize", slimeSize);
        CompoundTag root = new CompoundTag();
        root.put(TAG_BINDING, data);
        ItemStack bead = new ItemStack(WCryptidcoveMod.BINDING_BEAD.get());
        // The data sits one level down, under TAG_BINDING, inside the custom data component.
        bead.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        return bead;
    }

    public static boolean hasBinding(ItemStack stack) {
        // True only for a bead item whose custom data holds a BindingBead compound.
        return stack != null && stack.getItem() instanceof BindingBeadItem && getBindingData(stack) != null;
    }

    /** A copy of the bead's data, or null when the stack carries none. */
    @Nullable
    public static CompoundTag getBindingData(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return null;
        // copyTag returns a copy, so edits to the result never reach the stack.
        CompoundTag root = cd.copyTag();
        // A missing key and a key that is not a compound both count as no binding.
        return root.contains(TAG_BINDING, Tag.TAG_COMPOUND) ? root.getCompound(TAG_BINDING) : null;
    }

    /** Same keys as the game's VillagerData codec: type, profession, level. */
    public static CompoundTag buildVillagerDataTag(VillagerData vd) {
        CompoundTag tag = new CompoundTag();
        // Registry keys are written as namespaced strings so that applyVillagerData can parse them
        // back.
        tag.putString("type", BuiltInRegistries.VILLAGER_TYPE.getKey(vd.getType()).toString());
        tag.putString("profession", BuiltInRegistries.VILLAGER_PROFESSION.getKey(vd.getProfession()).toString());
        tag.putInt("level", vd.getLevel());
        return tag;
    }

    /** @param bead the whole bead compound; its "VillagerData" is applied to a villager or zombie villager */
    public static void applyVillagerData(LivingEntity entity, CompoundTag bead) {
        if (bead == null || !bead.contains("VillagerData", Tag.TAG_COMPOUND)) return;
        CompoundTag tag = bead.getCompound("VillagerData");
        ResourceLocation typeKey = ResourceLocation.tryParse(tag.getString("type"));
        ResourceLocation profKey = ResourceLocation.tryParse(tag.getString("profession"));
        // Malformed or unregistered keys fall back to the plains type and no profession.
        VillagerType type = typeKey == null ? VillagerType.PLAINS : BuiltInRegistries.VILLAGER_TYPE.getOptional(typeKey).orElse(VillagerType.PLAINS);
        VillagerProfession prof = profKey == null ? VillagerProfession.NONE : BuiltInRegistries.VILLAGER_PROFESSION.getOptional(profKey).orElse(VillagerProfession.NONE);
        // A missing level reads as 0 and is raised to 1.
        VillagerData vd = new VillagerData(type, prof, Math.max(1, tag.getInt("level")));
        // Entities other than villagers and zombie villagers ignore the data.
        if (entity instanceof Villager villager) villager.setVillagerData(vd);
        else if (entity instanceof ZombieVillager zombieVillager) zombieVillager.setVillagerData(vd);
    }

    /** 名称显示所绑定的生物，例如 "Binding Bead (Skeleton)"。 */
    @Override
    public Component getName(ItemStack stack) {
        CompoundTag data = getBindingData(stack);
        // Without data or a name key, the plain item name is kept.
        if (data == null || !data.contains("name")) return super.getName(stack);
        // The name is copied before appending, so the base name component itself is not changed.
        return super.getName(stack).copy().append(" (" + data.getString("name") + ")");
    }
}
