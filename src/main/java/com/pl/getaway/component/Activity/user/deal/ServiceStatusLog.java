/*
 * Data holder for one background-service status log over a time span, keeping records from while
 * the service ran separate from records while it was paused. Each StatusRecord pairs a start and
 * end time with a ServiceStatus whose label is display text.
 */
package com.pl.getaway.component.Activity.user.deal;

import java.util.Arrays;
import java.util.List;

public class ServiceStatusLog {

    public static class StatusRecord {
        public long startTime;  //记录开始时间
        public long endTime;    //记录结束时间
        public ServiceStatus status;    //记录状态

        public StatusRecord(long startTime, long endTime, ServiceStatus status) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.status = status;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Compares exact classes rather than using instanceof, so a subclass instance is never
            // equal to a StatusRecord.
            if (obj == null || StatusRecord.class != obj.getClass()) {
                return false;
            }
            StatusRecord statusRecord = (StatusRecord) obj;
            return startTime == statusRecord.startTime && endTime == statusRecord.endTime && status == statusRecord.status;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, boxed into an array, so equal
            // records share a hash code.
            return Arrays.hashCode(new Object[]{startTime, endTime, status});
        }
    }

    public enum ServiceStatus {
        restartInTime("及时重启后台服务"),
        shutdown("手动关闭后台服务"),
        freeze("后台被系统冻结"),
        unstable("后台未运行");

        public String label;

        ServiceStatus(String l) {
            this.label = l;
        }
    }

    public long startTime;  //记录开始时间
    public long endTime;    //记录结束时间
    public List<StatusRecord> activeRecords;    //后台服务运行状态记录
    public List<StatusRecord> pauseRecords; //后台服务暂停时状态

    /**
     * Parameter order is start, active records, end, stop records; stopRecords is stored as
     * pauseRecords, and both lists are kept by reference.
     */
    public ServiceStatusLog(long startTime, List<StatusRecord> activeRecords, long endTime, List<StatusRecord> stopRecords) {
        this.startTime = startTime;
        this.activeRecords = activeRecords;
        this.endTime = endTime;
        this.pauseRecords = stopRecords;
    }
}
