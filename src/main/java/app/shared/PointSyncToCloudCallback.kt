/*
 * Used when local points are pushed to the cloud: it logs and forwards the result, and after a
 * forwarded success writes a points-history entry.
 */
package app.shared

import com.pl.getaway.db.PointsHistorySaver

class PointSyncToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PointSaver 5 onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PointSaver 5 onSuccess")
        callback.onSuccess()
        PointsHistorySaver.savePointHistory(0, 12, "同步云端与本地积分")
    }

}
