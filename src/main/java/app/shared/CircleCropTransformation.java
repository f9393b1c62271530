/*
 * Crops a Picasso-loaded bitmap to a centred circle whose diameter is the bitmap's shorter side.
 * Oversized input is first swapped for a bundled default avatar. If creating or drawing the output
 * fails, the uncropped source is returned instead.
 */
package app.shared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.squareup.picasso.Transformation;

public class CircleCropTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // Bitmaps larger than 10 MB are replaced by the default avatar
        if (source.getByteCount() > 10 * 1024 * 1024) {
            // The oversized source is released before the replacement is decoded, so both bitmaps
            // are never held at once.
            source.recycle();
            source = BitmapFactory.decodeResource(GetAwayApplication.getInstance().getResources(),
                    R.drawable.default_avatar_icon);
        }
        // The circle's diameter is the shorter side, so the output square always fits inside the
        // source.
        int size = Math.min(source.getWidth(), source.getHeight());

        // The offsets centre the square on the source; for a 400x300 bitmap, size is 300, x is 50
        // and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by the negative offsets maps source pixel (x, y) to output pixel (0,
        // 0), so the oval samples the centred square.
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap output = null;
        try {
            // Any Throwable is caught here, including allocation errors, and the partly built
            // output is recycled.
            output = Bitmap.createBitmap(size, size, source.getConfig());
            Canvas canvas = new Canvas(output);
            canvas.drawOval(new RectF(0, 0, size, size), paint);
            // The source is recycled only after drawing succeeds, because Picasso expects a
            // transformation that returns a new bitmap to recycle the one it was given.
            source.recycle();
        } catch (Throwable throwable) {
            if (output != null)
                output.recycle();
            // On failure the source is returned unrecycled and uncropped.
            output = source;
        }


        return output;
    }

    @Override
    public String key() {
        //标识转换的key，外部定义，一般不重复就行
        return "circleImageTransformation";
    }
}
