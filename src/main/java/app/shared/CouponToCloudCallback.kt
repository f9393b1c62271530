/*
 * Logs the coupon refetch result, forwards it to the wrapped callback, then calls
 * CouponSaver.checkCoupon after both success and error.
 */
package app.shared

import com.pl.getaway.db.CouponSaver

class CouponToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "CouponSaver onError")
        callback.onError(e)
        CouponSaver.checkCoupon()
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "CouponSaver onSuccess")
        callback.onSuccess()
        CouponSaver.checkCoupon()
    }
}
