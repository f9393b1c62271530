/*
 * Sets a page's visibility, offset and X-axis tilt from its position: pages within one page of
 * centre show and shift vertically, and "cube" mode also rotates them on their top or bottom edge.
 */
package app.shared;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.viewpager.ViewPager;

/**
 * 3D立方体变换
 */
public class CubePageTransformer implements ViewPager.d {

    /**
     * 变换类型，为"cube"时页面绕X轴翻转
     */
    public String transformType;

    @Override
    public void a(View page, float position) {
        // NaN also fails position <= 1, so a NaN position hides the page.
        if (position < -1 || !(position <= 1)) {
            page.setAlpha(0);
        } else {
            page.setAlpha(1);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }

        if (TextUtils.equals(transformType, "cube")) {
            float rotation = -90f * position;// 设置旋转角度 垂直旋转
            // Example: position -0.5 tilts the page 45 degrees about its bottom edge.
            float pivotY = position < 0 ? page.getHeight() : 0f;
            page.setPivotX(0.5f * page.getWidth());
            page.setPivotY(pivotY);
            page.setRotationX(rotation);
        }
    }

    public void setTransformType(String transformType) {
        this.transformType = transformType;
    }
}
