/*
 * A swiping card gallery that shows either SharingPic images loaded from URLs or drawable resource
 * ids, chosen by the mode field. init inflates the layout, sizes the pager from the display, and
 * installs the adapter, page listener and page transformer. Each page change goes through
 * scrollToPosition, which records selectPosition and reports the item to the GalleryCallback. The
 * list setters post their updates to the pager's queue before notifying the adapter, so the
 * changes land on the UI thread in call order. In URL mode each card has a download button that,
 * for members, fetches the bitmap on an io thread and saves it as a JPEG in the public Pictures
 * directory.
 */
package com.pl.getaway.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SharingPic;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryLayout extends FrameLayout {

    public ViewPager viewPager;
    /**
     * Index of the last selected card, into sources in mode 2 and into resources otherwise; clear
     * and both set methods put it back to 0.
     */
    public int selectPosition;
    public RelativeLayout galleryContainer;
    public PagerAdapter adapter;
    /**
     * Null until setGallerySources or appendSources runs; getCount treats a null list as empty.
     */
    public List<SharingPic> sources;
    public List<Integer> resources;
    public int mode = 2; //1: 资源模式 2: URL模式
    /**
     * Card size computed by updateSize from the display, used both for the pager's layout params
     * and as the Picasso target size.
     */
    public int width;
    public int height;
    /**
     * Selects 2/3 scaling instead of 4/5 in updateSize; change it through setHorizontal so the
     * size is recomputed.
     */
    public boolean horizontal;

    /**
     * Null until setGalleryCallback; selection and near-end reports are skipped while it is null.
     */
    public GalleryCallback callback;

    public GalleryLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public GalleryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public Object getSelection() {
        try {
            // Returns the SharingPic in mode 2 or the boxed resource id otherwise; any exception,
            // such as a null list or an index past the end, is caught and yields null.
            if (mode == 2)
                return sources.get(selectPosition);
            else
                return resources.get(selectPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void appendSources(final List<SharingPic> sources) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread; creates the list on first use, then appends, so
                // getCount grows and the pager can add pages.
                if (GalleryLayout.this.sources == null)
                    GalleryLayout.this.sources = new ArrayList<>(sources.size());
                GalleryLayout.this.sources.addAll(sources);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void clear() {
        // Lists are emptied in place, and setGallerySources stores the caller's list itself, so
        // this also empties that caller's list.
        if (sources != null)
            sources.clear();
        if (resources != null)
            resources.clear();
        selectPosition = 0;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void reset() {
        clear();
        // The clear is immediate, but the new adapter is installed in a posted runnable, so the
        // pager discards all cached pages and rebuilds from the empty lists.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                adapter = new MyPageAdapter();
                viewPager.setAdapter(adapter);
            }
        });
    }

    /**
     * 初始化View
     */
    public final void init() {
        // 渲染布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_gallery_layout, this, true);

        //获取对象
        viewPager = (ViewPager) findViewById(R.id.gallery_list);
        // Both views must exist before updateSize, which casts their layout params to
        // RelativeLayout.LayoutParams, so their parents in the inflated layout must be
        // RelativeLayouts.
        galleryContainer = (RelativeLayout) findViewById(R.id.gallery_container);

        //初始化尺寸
        updateSize();

        adapter = new MyPageAdapter();
        viewPager.setAdapter(adapter);
        // Keeps three pages on each side instantiated, so instantiateItem runs ahead of the
        // visible card, which lets the near-end check fire before the user reaches the end; the 30
        // pixel margin separates the cards.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(30);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setPageTransformer(true, new SizePageTransformer());

        // 不需要事件分发，让ViewPager获取
        galleryContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // The callback is still null here, so this only sets selectPosition to 0 and moves the
        // pager without reading either list.
        scrollToPosition(0);
    }

    /**
     * 选中并滚动到指定位置，通知回调
     */
    public final void scrollToPosition(int position) {
        selectPosition = position;
        viewPager.setCurrentItem(position, true);
        // No bounds check: the active list must hold position. Mode 2 reports the SharingPic, any
        // other mode the index and resource id.
        if (callback != null) {
            if (mode == 2)
                callback.onSourceSelected(sources.get(position));
            else
                callback.onItemSelected(position, resources.get(position));
        }
    }

    public final void updateSize() {
        Point size = new Point();
        WindowManager w = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));

        Display d = w.getDefaultDisplay();
        // Above API 13 the size comes from getSize; older releases use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT > 13) {
            d.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = d.getWidth();
            height = d.getHeight();
        }
        // Integer division truncates: a 1080x1920 display gives 720x1280 when horizontal and
        // 864x1536 otherwise.
        if (horizontal) {
            width = width * 2 / 3;
            height = height * 2 / 3;
        } else {
            width = width * 4 / 5;
            height = height * 4 / 5;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        viewPager.setLayoutParams(params);

        // The container keeps its own width but takes the card height, with a top margin of one
        // twentieth of it, e.g. 1536 / 20 = 76.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) galleryContainer.getLayoutParams();
        params1.height = height;
        params1.topMargin = height / 20;
        galleryContainer.setLayoutParams(params1);
    }

    public void setGalleryCallback(GalleryCallback callback){
        this.callback = callback;
    }

    /**
     * 自定义适配卡，完成渲染
     */
    public class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The mode decides which list is counted; a null list gives zero pages.
            if (mode == 2)
                return sources != null ? sources.size() : 0;
            else
                return resources != null ? resources.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated card view itself, returned by instantiateItem and
            // removed again in destroyItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_card, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.gallery_img);
            ImageView download = (ImageView) itemView.findViewById(R.id.down_load_image);

            if (mode == 2) {
                String url = sources.get(position).getUrl();
                // Four host substrings in the URL are each replaced with the same single host
                // before loading; the SharingPic itself is not modified.
                url = url.replace("cdn-one.example", "files.example");
                url = url.replace("cdn-two.example", "files.example");
                url = url.replace("cdn-three.example", "files.example");
                url = url.replace("cdn-four.example", "files.example");
                // Picasso center-crops the image to the card size, showing the loading drawable
                // until it arrives and the failure drawable on error.
                Picasso.get().load(url)
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.gallery_layout_loading)
                        .error(R.drawable.gallery_layout_load_failed)
                        .into(imageView);
                download.setVisibility(View.VISIBLE);
                download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-members get the purchase screen instead, through the callback's
                        // activity, which the cast requires to be a BaseActivity.
                        if (!WePayManager.getInstance().isMember()) {
                            VipDescHelper.showPurchase((BaseActivity) callback.getActivity(), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_view_download_pic);
                            return;
                        }
                        // Picasso's blocking get runs on the io scheduler; an IOException is
                        // printed and a null bitmap is emitted, and take(1) ends the stream after
                        // that single item.
                        Observable.create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Picasso.get().load(sources.get(position).getUrl())
                                            .resize(width, height)
                                            .centerCrop()
                                            .placeholder(R.drawable.gallery_layout_loading)
                                            .error(R.drawable.gallery_layout_load_failed)
                                            .get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                emitter.onNext(bitmap);
                            }
                        }).subscribeOn(Schedulers.io()).take(1L).subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                try {
                                    // The saved file is announced with a media-scan broadcast so
                                    // gallery apps list it; only FileNotFoundException leads to
                                    // the failure toast.
                                    final File file = saveToPictures(bitmap);
                                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    intent.setData(Uri.fromFile(file));
                                    getContext().sendBroadcast(intent); //发送广播通知更新图库
                                    ToastUtil2.show("已保存到sd卡 Pictures 目录下");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtil2.show("保存图片失败");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
                    }
                });
            } else {
                Picasso.get().load(resources.get(position))
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.gallery_layout_loading)
                        .error(R.drawable.gallery_layout_load_failed)
                        .into(imageView);
                // Resource cards have no download action, so the button is hidden.
                download.setVisibility(View.GONE);
            }


            ((ViewPager) container).addView(itemView);

            // Fires when the page five from the end is instantiated, e.g. position 15 of 20, and
            // again each time that page is recreated; with fewer than five items it never fires.
            if (position == getCount() - 5 && callback != null)
                callback.onNearEnd();
            return itemView;
        }
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Both user swipes and programmatic setCurrentItem calls that change the page arrive
            // here and are reported through scrollToPosition.
            scrollToPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

    @NonNull
    public static File saveToPictures(Bitmap bitmap) throws FileNotFoundException {
        // Names come from the current time to the second, so two saves within one second share a
        // name and the later one replaces the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), sdf.format(new Date()) + ".jpg");//将要保存图片的路径
        // Creates the Pictures directory if it does not exist yet.
        file.getParentFile().mkdirs();
        // JPEG at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
        return file;
    }


    /**
     * onSourceSelected serves URL mode, onItemSelected resource mode, onNearEnd asks for more
     * items, and getActivity hosts the purchase screen.
     */
    public static interface GalleryCallback {
        public void onSourceSelected(SharingPic source);

        public void onItemSelected(int position, @DrawableRes int res);

        public void onNearEnd();

        Activity getActivity();
    }

    //1: 资源模式 2: URL模式
    public void setGalleryMode(int mode) {
        // Takes effect at once, unlike the posted list setters, and leaves selectPosition
        // unchanged.
        this.mode = mode;
        adapter.notifyDataSetChanged();
    }

    public void setGalleryResources(final List<Integer> resources) {
        // selectPosition is reset now but the list changes only when the posted runnable runs; the
        // list is copied, so the caller's later edits do not reach the gallery.
        selectPosition = 0;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                List<Integer> resources1 = new ArrayList<>(resources.size());
                resources1.addAll(resources);
                GalleryLayout.this.resources = resources1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setGallerySources(final List<SharingPic> sources) {
        selectPosition = 0;
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Unlike setGalleryResources, the caller's list is stored without copying, so
                // later changes to it, and clear, affect both sides.
                GalleryLayout.this.sources = sources;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setHorizontal(boolean horizontal) {
        // Recomputes the size only when the value actually changes.
        if (this.horizontal != horizontal) {
            this.horizontal = horizontal;
            updateSize();
        }
    }

    public void setSelectPosition(final int position) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after earlier posted set or append calls; the jump is without
                // animation and happens only when a list holds the position, after which the page
                // listener records the selection.
                if (mode == 2 && sources != null && sources.size() > position)
                    viewPager.setCurrentItem(position, false);
                else if (resources != null && resources.size() > position)
                    viewPager.setCurrentItem(position, false);

            }
        });
    }
}
