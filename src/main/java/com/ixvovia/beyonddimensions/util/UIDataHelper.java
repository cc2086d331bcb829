/*
 * Two mutable static fields hold UI state shared process-wide.
 */
package com.ixvovia.beyonddimensions.util;

public class UIDataHelper {
    /** UI 是否处于传输模式 */
    public static boolean isTransfer = false;
    /** 共享的当前分页索引 */
    public static int currentPage = 0;
}
