/*
 * Builds a repeating two-colour checkerboard shader for Android drawing. createCheckerShader evens
 * out the requested size and paints a 2x2 white and light-grey tile into a bitmap through
 * createCheckerboard. It then wraps that bitmap in a BitmapShader that repeats on both axes.
 * PaintBuilder wraps one anti-aliased Paint, and each of its setters returns the builder so calls
 * can be chained.
 */
package app.shared;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class CheckerboardUtil {

    public static class PaintBuilder {
        public Paint paint;
        public PaintBuilder() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        public Paint getPaint() {
            return paint;
        }

        public PaintBuilder setColor(int color) {
            paint.setColor(color);
            return this;
        }

        public PaintBuilder setShader(Shader shader) {
            paint.setShader(shader);
            return this;
        }

        public PaintBuilder setStrokeWidth(float width) {
            paint.setStrokeWidth(width);
            return this;
        }

        public PaintBuilder setStyle(Paint.Style style) {
            paint.setStyle(style);
            return this;
        }

        public PaintBuilder setXfermode(PorterDuff.Mode mode) {
            paint.setXfermode(new PorterDuffXfermode(mode));
            return this;
        }
    }

    public static Bitmap createCheckerboard(int size) {
        Paint paint = builder()
                .getPaint();
        // 创建Bitmap并获取画布
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 棋盘格子大小计算
        int cellSize = Math.round(size / 2f); // 确保小棋盘格整数

        // 绘制2x2棋盘格
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                // 设置白灰交替颜色
                paint.setColor((x + y) % 2 == 0 ? Color.WHITE : 0xFFD0D0D0);
                // Rounding keeps each cell a whole number of pixels for odd sizes too. For size 9,
                // 4.5 rounds to 5, so the second row and column run from 5 to 10 and are clipped
                // at the 9-pixel bitmap edge.
                canvas.drawRect(x * cellSize, y * cellSize, (x + 1) * cellSize, (y + 1) * cellSize, paint);
            }
        }
        return bitmap;
    }

    public static Shader createCheckerShader(int size) {
        // Halving and then doubling drops the last pixel of an odd size, and 8 is the floor. Size
        // 15 gives 14, while size 3 gives 2 and is raised to 8.
        int targetSize = Math.max(2 * 2 + 4, (size / 2) * 2); // 保证 >=8 且是2的倍数
        Bitmap checkerboard = createCheckerboard(targetSize);
        return new BitmapShader(checkerboard, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public static CheckerboardUtil.PaintBuilder builder() {
        return new CheckerboardUtil.PaintBuilder();
    }
}
