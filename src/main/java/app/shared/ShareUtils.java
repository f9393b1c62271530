/*
 * Shares text, web links and bitmaps from an activity, either through the third-party share board
 * and its platforms or through the Android system chooser. shareWebPage and shareBitmap open a
 * bottom share board whose platform list is wider when shareSelf is true. Picking MORE either
 * reopens the board in that wider mode or falls back to startShareIntent. Bitmaps are first
 * written as JPEG files under the public Pictures folder, and the share callbacks delete them once
 * a share ends. getImageUri turns such a file into a MediaStore content URI for the chooser on
 * newer Android versions.
 */
package app.shared;

import android.Manifest;
import android.app.Activity;
import com.pl.getaway.util.permission.PermissionChecker;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.permission.EasyPermissions;
import com.qq.e.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareUtils {

    static {
        String appName = GetAwayApplication.getInstance().getString(R.string.app_name);
        String description = GetAwayApplication.getInstance().getString(com.pl.getaway.getaway.fast.R.string.share_description);
    }

    /**
     * Passes every argument through unchanged; imagePath may be null or empty for a text-only
     * share, as startShareIntent checks.
     */
    public static void shareText(Activity activity, String title, String subject, String text, String imagePath) {
        startShareIntent(activity, title, subject, text, imagePath);
    }

    /** Shares plain text through the system chooser, which then shows no title. */
    public static void shareText(Activity activity, String text) {
        startShareIntent(activity, null, null, text, null);
    }

    /**
     * 根据文件的绝对路径获取文件id并返回id对应的uri
     */
    public static Uri getImageUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up an existing MediaStore image row whose DATA column equals the file's absolute
        // path, requesting only the _ID column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, an existing file is registered by inserting a new row that
            // holds just its path, and the URI from that insert is returned; a file that does not
            // exist gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Edge length in pixels of the square thumbnail made by shareBitmap and shareBitmapToPlatform.
     * The bitmap is stretched to this size without keeping its aspect ratio, so a 1080 by 1920
     * image becomes 120 by 120.
     */
    public static int thumbnailSize = 120;

    /**
     * Opens the share board for a link card built from the title, thumbnail and description.
     * shareSelf chooses the platform list: false shows four entries ending in MORE, and true shows
     * the wider list, with eight entries when FeatureFlags.showMorePlatforms is set and six when
     * it is not.
     */
    public static void shareWebPage(final BaseActivity activity, UMImage icon, final String link, final String title, String description, boolean shareSelf) {
        // Title and link are joined with an underscore into one analytics value, so title A with
        // link B is reported as A_B.
        Analytics.onEventValue("value_share_url_title", title + "_" + link);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setThumb(icon);  //缩略图
        web.setDescription(description);//描述

        // Board layout shared by every board in this class: shown at the bottom, with circular
        // item backgrounds, a white background and a visible cancel button.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setCancelButtonVisibility(true);
        // The members title is shown only when isSharedMemberOpen2() returns true; otherwise the
        // board keeps its default title.
        if (AdMemberHelper.isSharedMemberOpen2()) {
            config.setTitleText(activity.getString(com.pl.getaway.getaway.fast.R.string.support_author_share_members_title));
        }
        SHARE_MEDIA[] shareMedia;
        if (shareSelf) {
            shareMedia = FeatureFlags.showMorePlatforms ? new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.ALIPAY, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.MORE
            } : new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,  SHARE_MEDIA.MORE
            };
        } else {
            shareMedia = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.MORE
            };
        }
        // The share text travels with the web card. The callback reacts to share outcomes, while
        // the board click listener set below decides what each tap does.
        ShareAction shareAction = new ShareAction(activity).withText(activity.getString(com.pl.getaway.getaway.fast.R.string.share_text))
                .withMedia(web)
                .setDisplayList(shareMedia).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onStart" + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.debug("ShareAction", "onResult" + platform);
                        // Only a successful share sets this flag, credits the member helper for
                        // the platform, logs analytics and the device event, and completes the
                        // guide task; start, error and cancel are only logged.
                        PreferenceHelper.putValue("main_tag_had_shared", true);
                        AdMemberHelper.onShareToPlatform(activity, platform);
                        Analytics.onEventValue("value_share_success_url_title", title + "_" + link);
                        DeviceEventLog.logShare(platform.getName(), title, link);
                        // 引导
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_get_share_member");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.debug("ShareAction", "onError" + share_media);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onCancel" + share_media);
                    }
                });
        // This listener takes over tap handling, so a real platform must be set on the same
        // ShareAction and shared explicitly, while MORE is routed by hand.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                                                   @Override
                                                   public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                       if (share_media == SHARE_MEDIA.MORE) {
                                                           // In the wide mode MORE leaves the board for the
                                                           // system chooser, sending the share text followed by
                                                           // the title in 【】 brackets, a colon and the URL. In
                                                           // the narrow mode it reopens this method with
                                                           // shareSelf true, so a second MORE tap reaches the
                                                           // chooser.
                                                           if (shareSelf) {
                                                               shareText(activity, "推荐给朋友", "分享给", activity.getString(com.pl.getaway.getaway.fast.R.string.share_text) + "——【" + web.getTitle() + "】:" + web.toUrl(), null);
                                                           } else {
                                                               shareWebPage(activity, icon, link, title, description, true);
                                                           }
                                                       } else {
                                                           shareAction.setPlatform(share_media);
                                                           shareAction.share();
                                                       }
                                                   }
                                               }

        );
        shareAction.open(
                config
        );
    }

    /**
     * Saves the bitmap as a JPEG and opens the share board for it, using the same layout and
     * platform lists as shareWebPage. The optional callback runs only after a successful share.
     */
    public static void shareBitmap(final BaseActivity activity, Bitmap bitmap, final boolean shareSelf, final boolean biggerShare, Callback callback) {
        // File names come from the current time down to the second, so two calls within one second
        // write to the same file and the later one overwrites it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        final File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), sdf.format(new Date()) + ".jpg");
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Registers the file for deletion when the VM exits as a fallback; the share callbacks
            // below delete it as soon as a share ends.
            file.deleteOnExit();
            // Quality 100 is the highest JPEG setting, so the saved image keeps the most detail at
            // the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            // A failed open means the file could not be created. Below Android 11, without write
            // permission, the permission is requested with request code 10; otherwise a retry
            // toast is shown. Either way the method returns before any board opens, so the user
            // must start the share again.
            if (!PermissionChecker.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !DeviceUtil.isAndroid11Plus
            ) {
                EasyPermissions.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ToastUtil2.show("创建图片失败了，请重试");
            }
            e.printStackTrace();
            return;
        }
        // The saved file is the shared image, and a scaled copy of the in-memory bitmap becomes
        // its thumbnail; the image is compressed with the SCALE style.
        UMImage shareImage = new UMImage(activity, file);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, true);
        UMImage shareThumb = new UMImage(activity, scaledBitmap);
        shareImage.compressStyle = UMImage.CompressStyle.SCALE;
        shareImage.setThumb(shareThumb);

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setCancelButtonVisibility(true);
        if (AdMemberHelper.isSharedMemberOpen2()) {
            config.setTitleText(activity.getString(com.pl.getaway.getaway.fast.R.string.support_author_share_members_title));
        }
        SHARE_MEDIA[] shareMedia;
        if (shareSelf) {
            shareMedia = FeatureFlags.showMorePlatforms ? new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.ALIPAY, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.MORE
            } : new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,  SHARE_MEDIA.MORE,
            };
        } else {
            shareMedia = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.MORE
            };
        }
        // Unlike shareWebPage, no outcome callback is attached here; it is added after the click
        // listener, and open is called on the action that setCallback returns.
        ShareAction shareAction = new ShareAction(activity).withText(activity.getString(com.pl.getaway.getaway.fast.R.string.share_text))
                .withMedia(shareImage)
                .setDisplayList(shareMedia);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {

                                                   @Override
                                                   public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                       if (share_media == SHARE_MEDIA.MORE) {
                                                           if (shareSelf) {
                                                               // In the wide mode MORE hands the saved file to the
                                                               // system chooser, with the same label as title,
                                                               // subject and text. In the narrow mode it reruns
                                                               // this method with shareSelf true, which writes a
                                                               // fresh file and passes the callback on.
                                                               shareText(activity, "分享给", "分享给", "分享给", file.getAbsolutePath());
                                                           } else {
                                                               shareBitmap(activity, bitmap, true, false, callback);
                                                           }
                                                       } else {
                                                           shareAction.setPlatform(share_media);
                                                           shareAction.share();
                                                       }
                                                   }
                                               }

        );
        shareAction.setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        Logger.debug("ShareAction", "onStart" + share_media);
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        Logger.debug("ShareAction", "onResult" + platform);
                                        PreferenceHelper.putValue("main_tag_had_shared", true);
                                        AdMemberHelper.onShareToPlatform(activity, platform);
                                        // Every outcome deletes the saved file because the share
                                        // is done with it. Success alone also sets the shared
                                        // flag, credits the platform, logs analytics and runs the
                                        // callback when one was given.
                                        file.delete();
                                        Analytics.onEvent("click_share_bitmap_success");
                                        DeviceEventLog.logShare(platform.toString(), "bitmap", null);
                                        if (callback != null) {
                                            callback.call();
                                        }
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        Logger.debug("ShareAction", "onError" + share_media);
                                        file.delete();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        Logger.debug("ShareAction", "onCancel" + share_media);
                                        file.delete();
                                    }
                                }

        ).open(
                config
        );
    }

    /**
     * Shares the bitmap straight to one platform without showing a board, writing it to a JPEG
     * file the same way shareBitmap does. Each outcome is logged, then forwarded to the optional
     * listener, and then the file is deleted.
     */
    public static void shareBitmapToPlatform(final BaseActivity activity, Bitmap bitmap, SHARE_MEDIA platform, UMShareListener listener) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        final File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), sdf.format(new Date()) + ".jpg");
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.deleteOnExit();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            if (!PermissionChecker.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !DeviceUtil.isAndroid11Plus
            ) {
                EasyPermissions.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ToastUtil2.show("创建图片失败了，请重试");
            }
            e.printStackTrace();
        }
        UMImage shareImage = new UMImage(activity, file);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, true);
        UMImage shareThumb = new UMImage(activity, scaledBitmap);
        shareImage.compressStyle = UMImage.CompressStyle.SCALE;
        shareImage.setThumb(shareThumb);

        // The display list holds only the target platform, and setPlatform below selects it, so
        // share sends directly there.
        SHARE_MEDIA[] shareMedia = new SHARE_MEDIA[]{
                platform
        };
        new ShareAction(activity)
                .withMedia(shareImage)
                .setDisplayList(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onStart" + share_media);
                        if (listener != null) {
                            listener.onStart(share_media);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.debug("ShareAction", "onResult" + platform);
                        // The shared flag is set before the listener is told. The file is deleted
                        // only after the listener returns, so the listener can still read it.
                        PreferenceHelper.putValue("main_tag_had_shared", true);
                        if (listener != null) {
                            listener.onResult(platform);
                        }
                        file.delete();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.debug("ShareAction", "onError" + share_media);
                        if (listener != null) {
                            listener.onError(share_media, throwable);
                        }
                        file.delete();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onCancel" + share_media);
                        if (listener != null) {
                            listener.onCancel(share_media);
                        }
                        file.delete();
                    }
                })
                .setPlatform(platform)
                .share();
    }


    /**
     * Opens a text-only share board with its own platform order, WEIXIN first, and the same board
     * layout as the other two boards. No board click listener is set, and every outcome is only
     * logged, so a share here sets no flag, credits no platform and records no analytics.
     */
    public static void showShareBoard(final BaseActivity activity, String shareText) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setCancelButtonVisibility(true);
        SHARE_MEDIA[] shareMedia;
        // FeatureFlags.showMorePlatforms adds ALIPAY and DINGTALK, giving eight entries instead of
        // six, and MORE stays last in both lists.
        shareMedia = FeatureFlags.showMorePlatforms ? new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.ALIPAY, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.MORE
        } : new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.MORE,
        };
        ShareAction shareAction = new ShareAction(activity).withText(shareText)
                .setDisplayList(shareMedia).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onStart" + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.debug("ShareAction", "onResult" + platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.debug("ShareAction", "onError" + share_media);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.debug("ShareAction", "onCancel" + share_media);
                    }
                });
        shareAction.open(
                config
        );
    }
    /**
     * Builds an ACTION_SEND intent and shows it in a system chooser titled with title. A null or
     * empty imagePath makes a plain-text share, and a path naming an existing regular file is
     * attached as an image stream. A path to anything else leaves the type unset and attaches
     * nothing. Subject and text are added in every case.
     */
    public static void startShareIntent(Activity activity, String title, String subject, String text, String imagePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (imagePath == null || imagePath.equals("")) {
            shareIntent.setType("text/plain");
        } else {
            File shotFile = new File(imagePath);
            if (shotFile.exists() && shotFile.isFile()) {
                shareIntent.setType("image/jpg");
                Uri uri = null;
                // Before Android N (API 24) a raw file URI is attached. From N on, a MediaStore
                // content URI from getImageUri is used instead, which is null when getImageUri
                // finds no row and cannot insert one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(shotFile);
                } else {
                    uri = getImageUri(GetAwayApplication.getInstance(), shotFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(Intent.createChooser(shareIntent, title));
    }
}
