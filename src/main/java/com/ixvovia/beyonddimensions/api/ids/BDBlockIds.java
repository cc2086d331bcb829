/*
 * Gathers block id strings as public constants in one holder that cannot be instantiated. Each
 * constant name is its own value uppercased, so NET_PUMP_BLOCK holds "net_pump_block".
 */
package com.ixvovia.beyonddimensions.api.ids;

public class BDBlockIds {
    public static final String NET_CONTROL = "net_control";
    public static final String NET_INTERFACE = "net_interface";
    public static final String NET_PATHWAY = "net_pathway";
    public static final String NET_ENERGY_PATHWAY = "net_energy_pathway";
    public static final String NET_TERMINAL_BLOCK = "net_terminal_block";
    public static final String NET_PUMP_BLOCK = "net_pump_block";
    public static final String NET_HOPPER_BLOCK = "net_hopper_block";
    public static final String NET_FURNACE_BLOCK = "net_furnace_block";
    public static final String NET_BLAST_FURNACE_BLOCK = "net_blast_furnace_block";
    public static final String NET_SMOKER_BLOCK = "net_smoker_block";
    public static final String NET_STOCK_EMITTER = "net_stock_emitter";
    public static final String DIMENSIONAL_CONNECT_BLOCK = "dimensional_connect_block";

    /**
     * These four pathway ids form a group kept apart from the block ids above. The code treats
     * them no differently.
     */
    public static final String ARS_SOURCE_PATHWAY = "ars_source_pathway";
    public static final String MANA_POOL_PATHWAY = "mana_pool_pathway";
    public static final String SCHEMATICANNON_PATHWAY = "schematicannon_pathway";
    public static final String RS_NET_PATHWAY = "rs_net_pathway";

    // 私有化构造函数以防止实例化
    private BDBlockIds() {}
}
