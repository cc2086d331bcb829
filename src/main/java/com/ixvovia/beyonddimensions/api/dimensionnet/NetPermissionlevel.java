package com.ixvovia.beyonddimensions.api.dimensionnet;

/**
 * Declared from least to most privileged.
 */
public enum NetPermissionlevel {
    Member,//普通成员
    Manager,//管理员
    Owner,//拥有者
}
