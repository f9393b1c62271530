package com.pl.getaway.component.paper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.pl.getaway.component.Activity.BaseActivity;

import app.shared.ToastUtil2;

/**
 * Opens the system's preview of the app's live wallpaper (GetawayPaperService), where the user
 * sets it; on systems without that preview, the live wallpaper chooser.
 */
public class PreviewPaperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent preview = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        preview.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, GetawayPaperService.class));
        try {
            startActivity(preview);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (ActivityNotFoundException e2) {
                ToastUtil2.show("当前系统不支持动态壁纸");
            }
        }
        finish();
    }
}
