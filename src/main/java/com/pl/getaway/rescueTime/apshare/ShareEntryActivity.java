/*
 * Activity that receives share callbacks; all of its behaviour is inherited from
 * ShareCallbackActivity.
 */
package com.pl.getaway.rescueTime.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
