/*
 * Immutable holder for an error, a value and an extra object produced by one operation.
 */
package app.shared;

public final class Result2 {
  public final Throwable error;

  public final Object value;

  public final Object extra;

  public Result2(SettingsCodec settingsCodec, Throwable error, Object value, Object extra) {
    this.error = error;
    this.value = value;
    this.extra = extra;
  }
}
