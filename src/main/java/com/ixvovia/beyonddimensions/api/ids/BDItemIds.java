/*
 * Gathers item id strings as public constants in one holder that cannot be instantiated. As with
 * the block ids, each constant name is its value uppercased, so XP_EXCHANGE_ITEM holds
 * "xp_exchange_item" and NET_CREATER holds "net_creater". Code can refer to each item through a
 * shared constant instead of a repeated literal.
 */
package com.ixvovia.beyonddimensions.api.ids;

public class BDItemIds {
    public static final String NET_CREATER = "net_creater";
    public static final String NET_MEMBER_INVITER = "net_member_inviter";
    public static final String NET_MANAGER_INVITER = "net_manager_inviter";
    public static final String UNSTABLE_SPACE_TIME_FRAGMENT = "unstable_space_time_fragment";
    public static final String STABLE_SPACE_TIME_FRAGMENT = "stable_space_time_fragment";
    public static final String SPACE_TIME_STABLE_FRAME = "space_time_stable_frame";
    public static final String SHATTERED_SPACE_TIME_CRYSTALLIZATION = "shattered_space_time_crystallization";
    public static final String SPACE_TIME_BAR = "space_time_bar";
    public static final String NET_TERMINAL_ITEM = "net_terminal_item";
    public static final String NET_GIFTER = "net_gifter";
    public static final String NET_DESTROYER = "net_destroyer";
    public static final String MATTER_COMPRESS_BALL = "matter_compress_ball";
    public static final String NET_MAGNET_ITEM = "net_magnet_item";
    public static final String NET_FEEDER_ITEM = "net_feeder_item";
    public static final String NET_RESTOCKER_ITEM = "net_restocker_item";
    public static final String XP_EXCHANGE_ITEM = "xp_exchange_item";
    public static final String MACHINE_CONFIG_CARD = "machine_config_card";
    public static final String ERROR_DATA = "error_data";
    public static final String TEST_ITEM_GENERATE = "test_item_generate";

    /**
     * Kept as a separate single-entry group, though it follows the same naming rule as the ids
     * above.
     */
    public static final String NET_AE_STORAGE_CELL = "net_ae_storage_cell";

    public static final String WARDEN_SOUL_TAG_ITEM = "warden_soul_tag_item";

    // 私有化构造函数以防止实例化
    private BDItemIds() {}
}
