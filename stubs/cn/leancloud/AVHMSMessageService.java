// Stand-in for LeanCloud mixpush's AVHMSMessageService (Huawei HMS push, not served): a service
// that no push ever reaches here.
package cn.leancloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hms.push.RemoteMessage;

public class AVHMSMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
