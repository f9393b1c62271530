/*
 * Receives phone call state changes and does nothing with any of them.
 */
package com.pl.getaway.component.Activity.permission

import android.telephony.PhoneStateListener

class CallStateListener : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, phoneNumber: String) {
        //不处理通话状态变化
    }
}
