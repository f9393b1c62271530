/*
 * Deprecated factory contract: it builds a controller from a Context and options; the controller
 * plays, releases, sets the volume and reports integer progress to a listener.
 */
package app.shared;

import android.content.Context;

@Deprecated
public interface PlayerFactory {

    PlayerController createPlayer(
            Context context,
            com.bytedance.adsdk.ugeno.yp.v options
    );

    interface ProgressListener {
        void onProgress(int progress);
    }

    interface PlayerController {

        void play();

        void release();

        void setVolume(float volume);

        void setListener(ProgressListener listener);
    }

}
