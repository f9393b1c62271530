/*
 * Maps each TaskScheduler.WorkerState ordinal to a case number from 1 to 5; any state not listed
 * here stays 0.
 */
package app.shared;

public final class ThreadStateSwitchMap {
  public static final int[] ByteFromJniMethods;

  static {
    // Sized by the enum's value count, so every ordinal is a valid index.
    ByteFromJniMethods = new int[TaskScheduler.WorkerState.values().length];
    ByteFromJniMethods[TaskScheduler.WorkerState.PARKING.ordinal()] = 1;
    ByteFromJniMethods[TaskScheduler.WorkerState.BLOCKING.ordinal()] = 2;
    ByteFromJniMethods[TaskScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
    ByteFromJniMethods[TaskScheduler.WorkerState.DORMANT.ordinal()] = 4;
    ByteFromJniMethods[TaskScheduler.WorkerState.TERMINATED.ordinal()] = 5;
  }
}
