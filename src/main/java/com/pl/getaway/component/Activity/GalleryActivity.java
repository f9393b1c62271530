/*
 * Lets the user browse and pick a screen-saver picture, either from built-in drawable resources
 * (mode 1) or from pages of network pictures fetched by type (mode 2), and hands the choice back
 * to the caller as an activity result. A two-column grid (galleryList fed by MyAdapter) shows
 * thumbnails; tapping one opens the full-size GalleryLayout at that position, and back or cancel
 * returns to the grid. Network pages come through loadPics, which appends each result both to
 * GalleryLayout and to the pics list the adapter reads. page counts up when the grid nears its end
 * or the gallery reports onNearEnd, and changing the type in the spinner resets it to 1. Callers
 * are expected to use startGallery so the extras read in onCreate are present.
 */
package com.pl.getaway.component.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SharingPic;
import com.pl.getaway.util.SharingPicUtils;
import com.pl.getaway.view.GalleryLayout;
import com.squareup.picasso.Picasso;

import app.shared.AppConfig;
import app.shared.DensityUtil;
import app.shared.DisplayUtil2;
import app.shared.PicLoader;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    public RecyclerView galleryList;
    public GalleryLayout galleryLayout;
    public Button cancelButton;
    public Button confirmButton;
    public Spinner typeSpinner;
    public ViewGroup typeLayout;
    /**
     * Becomes true on the first touch of the spinner and stays true; until then onItemSelected
     * ignores selections, so the setSelection call in onCreate does not trigger a reset and
     * reload.
     */
    public boolean spinnerTouched;
    public boolean netPic;
    public int itemWidth;
    public int itemHeight;
    public PicLoader loader = new PicLoader();
    public MyAdapter adapter;
    public String selectedType;
    public List<String> menuTypes;
    /**
     * 1-based page number of network pictures last requested; loadPics always asks for this value.
     */
    public int page = 1;
    public List<SharingPic> pics = new ArrayList<>();
    /**
     * Built-in pictures shown in mode 1; replaced by the header picture list when the activity
     * runs horizontally.
     */
    public List<Integer> resources = Arrays.asList(AppConfig.PIC_RES_IDS);
    /**
     * 1 means built-in resources, 2 means network pictures; MyAdapter reads it for item count,
     * image source and click target.
     */
    public int mode = 2;
    public boolean horizontal;

    @Override
    public void onBackPressed() {
        // While the full-size gallery is visible, back returns to the grid for the current mode
        // instead of leaving the activity.
        if (galleryLayout.isShown()) {
            if (mode == 1) showNativeList();
            else showPicList(selectedType);
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_gallery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        menuTypes = SharingPicUtils.loadSharingPicTypes(this);

        Intent intent = getIntent();
        netPic = intent.getBooleanExtra("com.pl.getaway.component.Activity.netPic", false);
        String tag = getIntent().getStringExtra("com.pl.getaway.component.Activity.netPicType");
        horizontal = getIntent().getBooleanExtra("com.pl.getaway.component.Activity.horizontal", false);

        // Horizontal runs go full screen, take window setup from PunishActivity and switch the
        // built-in list before any view reads it.
        if (horizontal) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PunishActivity.configureWindow(this, false, false);
            PunishActivity.configureHorizontal(this);
            resources = Arrays.asList(AppConfig.HEADER_PIC_RES_IDS);
        }

        // Falls back to the first type when the requested tag matches none, so menuTypes must not
        // be empty; index stays -1 and the spinner is left at its default.
        selectedType = menuTypes.get(0);
        int index = -1;
        for (int i = 0; i < menuTypes.size(); i++) {
            String itemTag = menuTypes.get(i);
            if (TextUtils.equals(itemTag, tag)) {
                selectedType = itemTag;
                index = i;
                break;
            }
        }
        if (horizontal) {
            // Thumbnails keep the screen's aspect ratio: on a 1080x1920 portrait screen itemWidth
            // is 540 and itemHeight 540*1920/1080 = 960; horizontally, with 1920x1080, itemWidth
            // is 768 and itemHeight 432.
            itemWidth = DisplayUtil2.getScreenWidth(this) * 2 / 5;
            itemHeight = (int) (itemWidth * 1.d * DensityUtil.getScreenHeight(this) / DisplayUtil2.getScreenWidth(this));
        } else {
            itemWidth = DisplayUtil2.getScreenWidth(this) / 2;
            itemHeight = (int) (itemWidth * 1.d * DensityUtil.getScreenHeight(this) / DisplayUtil2.getScreenWidth(this));
        }

        // Views must be bound before the spinner selection and the list calls below use them.
        initViews();
        initControls();
        if (index != -1) typeSpinner.setSelection(index);
        if (netPic) {
            mode = 2;
            showPicList(selectedType);
            loadPics(selectedType);
            ToastUtil2.show("正在加载~");
            getSupportActionBar().setTitle("浏览网络屏保图片");
        } else {
            mode = 1;
            showNativeList();
            getSupportActionBar().setTitle("浏览自带屏保图片");
        }
    }

    public final void initViews() {
        galleryLayout = findViewById(R.id.gallery_layout);
        galleryLayout.setHorizontal(horizontal);
        galleryList = findViewById(R.id.gallary_list);
        adapter = new MyAdapter();
        galleryList.setLayoutManager(new GridLayoutManager(this, 2));
        galleryList.setAdapter(adapter);
    }

    public final void initControls() {
        typeLayout = findViewById(R.id.gallery_type_layout);
        confirmButton = findViewById(R.id.gallery_confirm);
        cancelButton = findViewById(R.id.gallery_cancel);
        typeSpinner = findViewById(R.id.gallery_menu_type);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A SharingPic selection returns its URL; any other non-null selection is treated
                // as a built-in resource and returns the gallery position instead.
                Object selection = galleryLayout.getSelection();
                if (selection == null) {
                    // Without a selection the result is set to cancelled and the activity stays
                    // open.
                    setResult(RESULT_CANCELED, null);
                    return;
                } else if (selection instanceof SharingPic) {
                    Intent data = new Intent();
                    data.putExtra("com.pl.getaway.component.Activity.netPic", true);
                    data.putExtra("extra_net_pic_url", ((SharingPic) selection).getUrl());
                    setResult(RESULT_OK, data);
                } else if (!selection.equals(R.drawable.gallery_layout_load_failed)) {
                    Intent data = new Intent();
                    data.putExtra("com.pl.getaway.component.Activity.netPic", false);
                    data.putExtra("extra_local_pic_index", galleryLayout.getSelectPosition());
                    setResult(RESULT_OK, data);
                }
                closeActivity();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        typeSpinner.setAdapter(new ArrayAdapter(this, R.layout.item_gallery_menu, menuTypes));
        typeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched = true;
                return false;
            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spinnerTouched) return;
                // The type is updated before showPicList runs, so showPicList sees no change and
                // skips its own load; the explicit loadPics below fetches page 1.
                selectedType = menuTypes.get(position);
                page = 1;
                galleryLayout.reset();
                // Clearing pics and notifying here keeps the adapter from binding old positions of
                // the previous type.
                pics.clear();
                adapter.notifyDataSetChanged();
                if (galleryList.isShown()) showPicList(selectedType);
                else showGallery(selectedType, 0);
                loadPics(selectedType);
                ToastUtil2.show("正在加载~");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the current page for the given type; callers must set page first.
     */
    public final void loadPics(final String type) {
        loader.add(SharingPicUtils.loadSharingPics(type, horizontal, page, new SharingPicUtils.SharingPicCallback() {
            @Override
            public void onLoaded(final List<SharingPic> loaded) {
                // Results are posted to the view so the gallery, the backing list and the adapter
                // update on the UI thread, in that order, keeping gallery positions and list
                // positions aligned.
                galleryLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        galleryLayout.appendSources(loaded);
                        pics.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError() {
                // Only a failing first page is shown to the user; later pages fail silently and
                // keep what is already loaded.
                if (page == 1) {
                    ToastUtil2.show("图片加载失败，请重试");
                    galleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 100 ms the gallery switches to resource mode showing the
                            // single load-failed image, which confirm then will not return.
                            galleryLayout.setGalleryMode(1);
                            List<Integer> res = new ArrayList<>();
                            res.add(R.drawable.gallery_layout_load_failed);
                            galleryLayout.setGalleryResources(res);
                            galleryLayout.setSelectPosition(0);
                        }
                    }, 100);
                }
            }
        }));
    }

    public final void closeActivity() {
        finish();
    }

    public final void showNativeList() {
        galleryList.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.GONE);
        typeSpinner.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    public final void showPicList(String type) {
        galleryList.setVisibility(View.VISIBLE);
        galleryLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        // Loads only when given a type other than selectedType.
        if (!TextUtils.equals(type, selectedType)) loadPics(type);
    }

    public final void showGallery(String type, int galleryIndex) {
        galleryLayout.setVisibility(View.VISIBLE);
        galleryList.setVisibility(View.GONE);
        typeSpinner.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        galleryLayout.setGalleryMode(2);
        // Each call installs a fresh callback; onNearEnd advances page and fetches the next page
        // of the current type, which onLoaded appends.
        galleryLayout.setGalleryCallback(new GalleryLayout.GalleryCallback() {
            @Override
            public void onNearEnd() {
                page++;
                loadPics(selectedType);
            }

            @Override
            public void onSourceSelected(SharingPic pic) {

            }

            @Override
            public void onItemSelected(int selection, int itemCount) {

            }

            @Override
            public Activity getActivity() {
                return GalleryActivity.this;
            }
        });
        // galleryIndex is a position in pics, matching the grid item that was tapped.
        galleryLayout.setSelectPosition(galleryIndex);
    }

    public final void showResourceGallery(int galleryIndex) {
        galleryLayout.setVisibility(View.VISIBLE);
        galleryList.setVisibility(View.GONE);
        typeSpinner.setVisibility(View.GONE);
        typeLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        // Resource mode has no paging, so the network callback is removed.
        galleryLayout.setGalleryCallback(null);
        galleryLayout.setGalleryMode(1);
        galleryLayout.setGalleryResources(resources);
        // Out-of-range positions reset to the first picture, e.g. index 7 with 5 resources shows
        // index 0.
        if (galleryIndex >= resources.size()) galleryIndex = 0;
        galleryLayout.setSelectPosition(galleryIndex);
    }

    static public void startGallery(Activity context, boolean isNetPic, String selectNetPicType, boolean isHorizontal, int requestCode) {
        // The horizontal case launches the subclass; the three extras use the same keys onCreate
        // reads.
        Intent i = new Intent(context, isHorizontal ? GalleryHorizontalActivity.class : GalleryActivity.class);
        i.putExtra("com.pl.getaway.component.Activity.netPic", isNetPic);
        i.putExtra("com.pl.getaway.component.Activity.netPicType", selectNetPicType);
        i.putExtra("com.pl.getaway.component.Activity.horizontal", isHorizontal);
        context.startActivityForResult(i, requestCode);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.GallaryVH> {

        @Override
        public void onBindViewHolder(@NonNull GallaryVH holder, int p) {
            // Every bind forces the computed thumbnail size, creating layout params when the
            // inflated view has none.
            ViewGroup.LayoutParams p1 = holder.itemView.getLayoutParams();
            if (p1 == null) p1 = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            p1.height = itemHeight;
            p1.width = itemWidth;
            holder.itemView.setLayoutParams(p1);
            // Copied to a final local so the click listener below can use it.
            final int position = p;
            if (mode == 1) {
                Picasso.get().load(resources.get(p))
                        .placeholder(R.drawable.gallery_layout_loading)
                        .resize(itemWidth, itemHeight).centerCrop()
                        .error(R.drawable.gallery_layout_load_failed)
                        .into(holder.imageView);
            } else {
                // rewrite legacy storage hosts to the file host
                String url = pics.get(p).getUrl()
                        .replace("ac-APP_ID_1.clouddn.com", "files.example")
                        .replace("ac-APP_ID_2.clouddn.com", "files.example")
                        .replace("lc-app_id_2.cn-n1.lcfile.com", "files.example")
                        .replace("lc-APP_ID_2.cn-n1.lcfile.com", "files.example");
                Picasso.get().load(url)
                        .placeholder(R.drawable.gallery_layout_loading)
                        .resize(itemWidth, itemHeight).centerCrop()
                        .error(R.drawable.gallery_layout_load_failed)
                        .into(holder.imageView);
                // Binding any of the last two positions requests the next page, e.g. with 20 pics,
                // positions 18 and 19 each do.
                if (position > pics.size() - 3) {
                    page++;
                    loadPics(selectedType);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        showResourceGallery(position);
                    } else {
                        showGallery(selectedType, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public GallaryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_gallery_list_card, parent, false);
            GallaryVH h = new GallaryVH(v);
            return h;
        }

        public class GallaryVH extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public GallaryVH(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_img);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows mode, so after mode changes the adapter must be notified before it
            // rebinds.
            if (mode == 2) {
                return pics == null ? 0 : pics.size();
            } else return resources == null ? 0 : resources.size();
        }
    }
}
