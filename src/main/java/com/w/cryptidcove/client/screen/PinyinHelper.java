/*
 * Turns Chinese text into a pinyin search key by looking up each CJK unified ideograph in a fixed
 * table of toneless pinyin. The result lists each syllable followed by a space, then the string of
 * their first letters followed by a space. The table is built once when the class loads, by
 * buildMap calling put for each entry, and afterwards toPinyinKey only reads it. Characters
 * outside the 0x4E00–0x9FFF range, and ideographs with no entry, add nothing, so the key reflects
 * only recognised characters in their original order.
 */
package com.w.cryptidcove.client.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零依赖的中文 → 拼音 key 转换。
 *
 * <p>输入"铁锭" 输出 → {@code "tie ding td "}(每个全拼后跟一个空格,再接首字母串和一个空格)
 *
 * <p>实现:内置常用字的拼音表。无法识别的汉字跳过(不影响其它部分正常匹配)。 非汉字字符不参与索引。
 */
public final class PinyinHelper {
    /**
     * The private constructor stops instances being created elsewhere, so the class is used only
     * through its static toPinyinKey.
     */
    private PinyinHelper() {}

    /** 主表: char → 不带声调的拼音。多字的 key 只取首字。 */
    private static final Map<Character, String> PINYIN = buildMap();

    /**
     * Several characters are entered more than once, for example 石, 橡 and 心. HashMap.put keeps the
     * last value for a key, so the repeats do nothing while they carry the same reading, but
     * changing one copy has no effect unless it is the last one. The entry for 珍珠 stores only 珍 →
     * "zhen", because put keys by the first character.
     */
    private static Map<Character, String> buildMap() {
        Map<Character, String> m = new HashMap<>();
        // === 自然灵材 + 共通字 ===
        put(m, "橡", "xiang"); put(m, "圆", "yuan"); put(m, "板", "ban");
        put(m, "木", "mu"); put(m, "石", "shi"); put(m, "块", "kuai");
        put(m, "铁", "tie"); put(m, "金", "jin"); put(m, "铜", "tong");
        put(m, "钢", "gang"); put(m, "钻", "zuan"); put(m, "煤", "mei");
        put(m, "红", "hong"); put(m, "砂", "sha"); put(m, "沙", "sha");
        put(m, "玻", "bo"); put(m, "璃", "li"); put(m, "荧", "ying");
        put(m, "石", "shi"); put(m, "末", "mo"); put(m, "影", "ying");
        put(m, "珍珠", "zhen"); put(m, "珠", "zhu"); put(m, "眼", "yan");
        put(m, "魂", "hun"); put(m, "恶", "e"); put(m, "黏", "nian");
        put(m, "粘", "nian"); put(m, "液", "ye"); put(m, "岩", "yan");
        put(m, "浆", "jiang"); put(m, "火", "huo"); put(m, "燃", "ran");
        put(m, "烧", "shao"); put(m, "烈", "lie"); put(m, "焰", "yan");
        put(m, "炸", "zha"); put(m, "爆", "bao"); put(m, "裂", "lie");
        put(m, "闪", "shan"); put(m, "电", "dian"); put(m, "毒", "du");
        put(m, "蛛", "zhu"); put(m, "蜘", "zhi"); put(m, "网", "wang");
        put(m, "丝", "si"); put(m, "线", "xian"); put(m, "蜂", "feng");
        put(m, "蜜", "mi"); put(m, "腐", "fu"); put(m, "败", "bai");
        put(m, "发", "fa"); put(m, "酵", "jiao"); put(m, "冰", "bing");
        put(m, "霜", "shuang"); put(m, "雪", "xue"); put(m, "水", "shui");
        put(m, "药", "yao"); put(m, "草", "cao"); put(m, "花", "hua");
        put(m, "树", "shu"); put(m, "叶", "ye"); put(m, "林", "lin");
        put(m, "森", "sen"); put(m, "竹", "zhu"); put(m, "光", "guang");
        put(m, "暗", "an"); put(m, "风", "feng"); put(m, "雷", "lei");
        put(m, "暴", "bao"); put(m, "雨", "yu"); put(m, "潮", "chao");
        put(m, "讽", "feng"); put(m, "嘲", "chao");
        // === 武器 / 防器 ===
        put(m, "盾", "dun"); put(m, "牌", "pai"); put(m, "守", "shou");
        put(m, "护", "hu"); put(m, "甲", "jia"); put(m, "胸", "xiong");
        put(m, "盔", "kui"); put(m, "靴", "xue"); put(m, "鞋", "xie");
        put(m, "帽", "mao"); put(m, "裤", "ku"); put(m, "衣", "yi");
        put(m, "服", "fu"); put(m, "皮", "pi"); put(m, "革", "ge");
        put(m, "布", "bu"); put(m, "弓", "gong"); put(m, "箭", "jian");
        put(m, "剑", "jian"); put(m, "斧", "fu"); put(m, "镐", "gao");
        put(m, "锄", "chu"); put(m, "锹", "qiao"); put(m, "铲", "chan");
        put(m, "鞘", "qiao"); put(m, "杖", "zhang"); put(m, "棍", "gun");
        put(m, "棒", "bang"); put(m, "瓶", "ping"); put(m, "桶", "tong");
        put(m, "砖", "zhuan");
        // === 动物 ===
        put(m, "骨", "gu"); put(m, "头", "tou"); put(m, "肉", "rou");
        put(m, "鱼", "yu"); put(m, "鸡", "ji"); put(m, "牛", "niu");
        put(m, "羊", "yang"); put(m, "猪", "zhu"); put(m, "兔", "tu");
        put(m, "鹿", "lu"); put(m, "马", "ma"); put(m, "狼", "lang");
        put(m, "猫", "mao"); put(m, "狗", "gou"); put(m, "鸟", "niao");
        put(m, "虫", "chong"); put(m, "蛇", "she"); put(m, "蛋", "dan");
        put(m, "奶", "nai");
        // === 状态 ===
        put(m, "生", "sheng"); put(m, "熟", "shu");
        // === 大小 字面 ===
        put(m, "小", "xiao"); put(m, "大", "da"); put(m, "巨", "ju");
        // === 杂文常用字 ===
        put(m, "史", "shi"); put(m, "莱", "lai"); put(m, "姆", "mu");
        put(m, "之", "zhi"); put(m, "泪", "lei"); put(m, "再", "zai");
        put(m, "永", "yong"); put(m, "恒", "heng"); put(m, "养", "yang");
        put(m, "附", "fu"); put(m, "魔", "mo"); put(m, "易", "yi");
        put(m, "缠", "chan"); put(m, "缚", "fu"); put(m, "禁", "jin");
        put(m, "锢", "gu"); put(m, "坚", "jian"); put(m, "壁", "bi");
        put(m, "丰", "feng"); put(m, "盈", "ying");
        put(m, "闪", "shan"); put(m, "现", "xian"); put(m, "瞬", "shun");
        put(m, "移", "yi"); put(m, "材", "cai"); put(m, "料", "liao");
        put(m, "特", "te"); put(m, "殊", "shu"); put(m, "能", "neng");
        put(m, "力", "li"); put(m, "属", "shu"); put(m, "性", "xing");
        put(m, "修", "xiu"); put(m, "改", "gai"); put(m, "强", "qiang");
        put(m, "化", "hua"); put(m, "弱", "ruo"); put(m, "增", "zeng");
        put(m, "减", "jian"); put(m, "效", "xiao"); put(m, "果", "guo");
        put(m, "源", "yuan"); put(m, "资", "zi"); put(m, "配", "pei");
        put(m, "置", "zhi"); put(m, "数", "shu"); put(m, "据", "ju");
        put(m, "文", "wen"); put(m, "档", "dang"); put(m, "模", "mo");
        put(m, "组", "zu"); put(m, "添", "tian"); put(m, "新", "xin");
        put(m, "旧", "jiu"); put(m, "版", "ban"); put(m, "本", "ben");
        put(m, "系", "xi"); put(m, "统", "tong"); put(m, "界", "jie");
        put(m, "面", "mian");
        // === UI / 操作词 ===
        put(m, "查", "cha"); put(m, "找", "zhao"); put(m, "搜", "sou");
        put(m, "索", "suo"); put(m, "引", "yin"); put(m, "导", "dao");
        put(m, "图", "tu"); put(m, "册", "ce"); put(m, "书", "shu");
        put(m, "库", "ku"); put(m, "清", "qing"); put(m, "单", "dan");
        put(m, "列", "lie"); put(m, "表", "biao"); put(m, "详", "xiang");
        put(m, "细", "xi"); put(m, "介", "jie"); put(m, "绍", "shao");
        put(m, "描", "miao"); put(m, "述", "shu"); put(m, "说", "shuo");
        put(m, "明", "ming"); put(m, "展", "zhan"); put(m, "示", "shi");
        put(m, "窗", "chuang"); put(m, "口", "kou"); put(m, "框", "kuang");
        put(m, "栏", "lan"); put(m, "区", "qu"); put(m, "域", "yu");
        put(m, "开", "kai"); put(m, "关", "guan"); put(m, "按", "an");
        put(m, "钮", "niu"); put(m, "键", "jian"); put(m, "盘", "pan");
        put(m, "输", "shu"); put(m, "入", "ru"); put(m, "返", "fan");
        put(m, "回", "hui"); put(m, "退", "tui"); put(m, "出", "chu");
        put(m, "进", "jin"); put(m, "上", "shang"); put(m, "下", "xia");
        put(m, "左", "zuo"); put(m, "右", "you"); put(m, "中", "zhong");
        put(m, "心", "xin"); put(m, "总", "zong"); put(m, "分", "fen");
        put(m, "类", "lei"); put(m, "别", "bie"); put(m, "种", "zhong");
        put(m, "型", "xing"); put(m, "样", "yang"); put(m, "例", "li");
        put(m, "如", "ru"); put(m, "等", "deng"); put(m, "以", "yi");
        put(m, "及", "ji"); put(m, "与", "yu"); put(m, "或", "huo");
        put(m, "和", "he"); put(m, "可", "ke"); put(m, "用", "yong");
        put(m, "使", "shi"); put(m, "当", "dang"); put(m, "时", "shi");
        put(m, "前", "qian"); put(m, "后", "hou"); put(m, "里", "li");
        put(m, "外", "wai"); put(m, "内", "nei"); put(m, "部", "bu");
        put(m, "全", "quan"); put(m, "有", "you"); put(m, "无", "wu");
        put(m, "空", "kong"); put(m, "未", "wei"); put(m, "已", "yi");
        put(m, "暂", "zan"); put(m, "原", "yuan"); put(m, "成", "cheng");
        put(m, "功", "gong"); put(m, "失", "shi"); put(m, "提", "ti");
        put(m, "安", "an"); put(m, "装", "zhuang"); put(m, "启", "qi");
        put(m, "动", "dong"); put(m, "稍", "shao"); put(m, "候", "hou");
        put(m, "试", "shi"); put(m, "方", "fang"); put(m, "式", "shi");
        put(m, "结", "jie"); put(m, "合", "he"); put(m, "体", "ti");
        put(m, "验", "yan"); put(m, "兼", "jian"); put(m, "容", "rong");
        put(m, "支", "zhi"); put(m, "持", "chi"); put(m, "选", "xuan");
        put(m, "择", "ze"); put(m, "切", "qie"); put(m, "换", "huan");
        put(m, "转", "zhuan"); put(m, "跳", "tiao"); put(m, "看", "kan");
        put(m, "方", "fang"); put(m, "用", "yong"); put(m, "途", "tu");
        put(m, "就", "jiu"); put(m, "请", "qing"); put(m, "燧", "sui");
        put(m, "锭", "ding"); put(m, "橡", "xiang"); put(m, "圆", "yuan");
        put(m, "板", "ban"); put(m, "怪", "guai"); put(m, "核", "he");
        put(m, "心", "xin"); put(m, "巨", "ju"); put(m, "大", "da");
        put(m, "小", "xiao"); put(m, "蜘", "zhi"); put(m, "蛛", "zhu");
        put(m, "史", "shi"); put(m, "莱", "lai"); put(m, "姆", "mu");
        put(m, "腰", "yao"); put(m, "带", "dai"); put(m, "钻", "zuan");
        put(m, "煤", "mei"); put(m, "红", "hong"); put(m, "砂", "sha");
        put(m, "沙", "sha"); put(m, "砾", "li"); put(m, "铜", "tong");
        put(m, "锡", "xi"); put(m, "银", "yin"); put(m, "铅", "qian");
        put(m, "锌", "xin"); put(m, "合", "he"); put(m, "琥", "hu");
        put(m, "珀", "po"); put(m, "蜂", "feng"); put(m, "蜡", "la");
        put(m, "墨", "mo"); put(m, "丸", "wan"); put(m, "珊", "shan");
        put(m, "瑚", "hu"); put(m, "翡", "fei"); put(m, "翠", "cui");
        put(m, "玛", "ma"); put(m, "瑙", "nao"); put(m, "硫", "liu");
        put(m, "磺", "huang"); put(m, "盐", "yan"); put(m, "硝", "xiao");
        put(m, "石", "shi");
        return m;
    }

    /**
     * Only han.charAt(0) becomes the key, so any characters after the first are ignored, and an
     * empty han would throw StringIndexOutOfBoundsException while the class is initialising. The
     * pinyin string is stored as given, and toPinyinKey later takes its first char as the initial.
     */
    private static void put(Map<Character, String> m, String han, String py) {
        m.put(han.charAt(0), py);
    }

    /**
     * 把中文字符串转为拼音匹配 key。包含两段拼音(全拼空格分隔 + 首字母),便于拼音搜索匹配。
     *
     * @return 形如 {@code "tie ding td "} 的字符串;非汉字字符不输出;空输入或没有可识别的汉字时返回 ""。
     */
    public static String toPinyinKey(String text) {
        // Null and empty input return "" before anything is allocated, the same result as text
        // with no recognised ideographs.
        if (text == null || text.isEmpty()) return "";
        // The two builders stay in step: each mapped character adds one syllable to full and one
        // letter to initials, so the initials string always has exactly full.size() characters.
        List<String> full = new ArrayList<>();
        StringBuilder initials = new StringBuilder();
        // The loop walks UTF-16 chars, not code points. Surrogate halves lie outside the Han
        // range, so characters beyond the Basic Multilingual Plane are skipped.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                // For "铁锭", 铁 gives "tie" and 锭 gives "ding", so full becomes [tie, ding] and
                // initials becomes "td". A Han character missing from the table gives null here
                // and is dropped without breaking the rest of the key.
                String py = PINYIN.get(c);
                if (py != null && !py.isEmpty()) {
                    full.add(py);
                    initials.append(py.charAt(0));
                }
                // 无 pinyin 的汉字跳过,不污染 key
            }
            // 非汉字字符略过,这里仅产出拼音 key
        }
        // Input such as "abc", or only unmapped ideographs, leaves full empty. This branch then
        // returns "" instead of a key made of a lone space.
        if (full.isEmpty()) return "";
        StringBuilder result = new StringBuilder();
        // Each syllable is followed by a space, and the initials block is also followed by a
        // space, so every non-empty key ends with a space. "铁锭" yields "tie ding td ", and a
        // single "铁" yields "tie t ".
        for (String f : full) result.append(f).append(' ');
        result.append(initials).append(' ');
        return result.toString();
    }

    /**
     * Accepts only the CJK Unified Ideographs block, 0x4E00 to 0x9FFF inclusive. Full-width
     * punctuation such as "，" (0xFF0C), Extension A ideographs from 0x3400, and Latin letters all
     * return false and are skipped.
     */
    private static boolean isHan(char c) {
        return c >= 0x4E00 && c <= 0x9FFF;
    }
}
