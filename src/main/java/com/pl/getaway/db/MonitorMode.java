package com.pl.getaway.db;

/**
 * Monitoring state; inMonitorAndPunish means both modes are active at once.
 */
public enum MonitorMode {
    none,
    inPunish, // 惩罚模式
    inMonitor, // 监督模式
    inMonitorAndPunish, // 惩罚模式和监督模式
    allTime, // 全时段模式
}
