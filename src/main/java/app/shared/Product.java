/*
 * Defines a fixed catalogue of five products keyed by string, each with a display title, a
 * drawable icon and a colour resource, all filled once in the static initializer. getIcon decodes
 * the drawable, tints it with the colour and caches the bitmap on the instance, so later calls
 * skip decoding.
 */
package app.shared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.MembershipManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Product {
    public Bitmap cachedIcon;
    public String title;
    @DrawableRes
    public int iconRes;
    @ColorRes
    public int colorRes;
    public int sortOrder;
    public String label;
    public MembershipManager.MonthlyDuration style;

    public static Map<String, Product> PRODUCTS = new HashMap<>();
    /**
     * Gives the keys a fixed order, which the HashMap does not keep.
     */
    public static List<String> PRODUCT_KEYS = CollectionUtil.asList(new String[]{"good_look", "focus", "work_hard", "lucky", "brain"});

    static {
        PRODUCTS.put("brain", new Product("brain", "智慧", R.drawable.products_brain, R.color.vip_super_like_bg_start));
        PRODUCTS.put("good_look", new Product("good_look", "颜值", R.drawable.products_good_look, R.color.vip_boost_bg_start));
        PRODUCTS.put("lucky", new Product("lucky", "好运", R.drawable.products_lucky, R.color.vip_location_bg_start));
        PRODUCTS.put("focus", new Product("focus", "专注", R.drawable.products_focus, R.color.vip_badge_bg_start));
        PRODUCTS.put("work_hard", new Product("work_hard", "毅力", R.drawable.products_work_hard, R.color.vip_unlimited_likes_bg_start));
    }

    /**
     * The key argument is not stored, and sortOrder, label and style keep their defaults.
     */
    public Product(String key, String title, int iconRes, int colorRes){
        this.title = title;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public Bitmap getIcon(){
        if(cachedIcon != null)
            return cachedIcon;

        // This needs the application instance to exist. The first call decodes and tints the icon,
        // and the assignment keeps the result for later calls.
        return cachedIcon = BitmapUtils.tint(
                BitmapFactory.decodeResource(GetAwayApplication.getInstance().getResources(), iconRes),
                GetAwayApplication.getInstance().getResources().getColor(colorRes));
    }

}
