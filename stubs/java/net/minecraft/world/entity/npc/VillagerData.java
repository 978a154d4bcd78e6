// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.npc;

/** A villager's type, profession and level. */
public record VillagerData(VillagerType type, VillagerProfession profession, int level) {
    public VillagerType getType() { return type; }
    public VillagerProfession getProfession() { return profession; }
    public int getLevel() { return level; }
    public VillagerData setType(VillagerType t) { return new VillagerData(t, profession, level); }
    public VillagerData setProfession(VillagerProfession p) { return new VillagerData(type, p, level); }
    public VillagerData setLevel(int l) { return new VillagerData(type, profession, l); }
}
