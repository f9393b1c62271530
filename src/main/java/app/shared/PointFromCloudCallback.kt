/*
 * Forwards a successful points pull first, then logs it and writes a points-history entry with a
 * fixed reason text; errors are logged, then forwarded.
 */
package app.shared

import com.pl.getaway.db.PointsHistorySaver

class PointFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PointSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        callback.onSuccess()
        Logger.debug("saveFromCloudToLocal", "PointSaver onSuccess")
        PointsHistorySaver.savePointHistory(0, 12, "同步积分到本地")
    }

}
