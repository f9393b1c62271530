package com.pl.getaway.rescueTime.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * 钉钉的回调Activity
 */
public class DDShareActivity extends DingCallBack {
}
