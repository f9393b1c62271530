/*
 * Callback that receives a player's play flag, state, repeat mode, shuffle and navigation settings
 * together in one call.
 */
package app.shared;

public interface PlaybackListener {

  void onPlaybackChanged(boolean playWhenReady, int playbackState, int repeatMode, boolean shuffleModeEnabled, boolean isNavigationEnabled);
}
