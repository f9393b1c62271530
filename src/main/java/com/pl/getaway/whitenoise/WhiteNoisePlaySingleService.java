/*
 * A started service whose only work is to clear temporary white noise files when created and to
 * stop itself when started with the cmd_stop_service extra set to true. startPlayback and
 * requestStop both go through startService, and only that extra tells them apart. Binding is not
 * supported.
 */
package com.pl.getaway.whitenoise;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.pl.getaway.component.GetAwayApplication;

public class WhiteNoisePlaySingleService extends Service {

    public static void startPlayback(){
        GetAwayApplication application = GetAwayApplication.getInstance();
        if(application != null){
            final Intent turnToService = new Intent(application, WhiteNoisePlaySingleService.class);
            GetAwayApplication.getInstance().startService(turnToService);
        }
    }

    public static void requestStop(){
        GetAwayApplication application = GetAwayApplication.getInstance();
        if(application != null){
            final Intent turnToService = new Intent(application, WhiteNoisePlaySingleService.class);
            turnToService.putExtra("cmd_stop_service", true);
            GetAwayApplication.getInstance().startService(turnToService);
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        WhiteNoiseCache.getInstance().cleanTempFiles();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop request is honored only with a non-null intent, so a START_STICKY restart with
        // a null intent keeps the service running.
        if(intent!=null && intent.getBooleanExtra("cmd_stop_service", false))
            stopSelf();
        return START_STICKY;
    }
}
