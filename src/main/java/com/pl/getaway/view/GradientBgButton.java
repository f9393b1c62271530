/*
 * Draws a round button: a circle filled with a linear gradient, with an optional two-layer shadow,
 * an optional outline ring, and either a bitmap icon or a line of text in the middle. The
 * constructors create the paints and then read the XML attributes into public fields. onMeasure
 * makes the view square from its width, and onLayout works out the circle's centre, radius and
 * icon size from that width and the shadow radius. onDraw then runs drawFace, drawBody,
 * drawShadowCircle and, if needed, drawStroke. These steps share fillPaint, so its shader and
 * shadow are set just before each draw and the shadow is cleared after it.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.R;

import app.shared.DensityUtil;

public class GradientBgButton extends View {

    public final int whiteColor = Color.parseColor("#ffffff");

    /*
     * 在 layout 阶段，确定以下三个参数
     */
    public float centerX;   // 圆心X轴坐标
    public float radius;    // 圆半径
    public float diameter;  // 直径
    public float iconWidth, iconHeight;  // 图片尺寸
    public float viewWidth;

    public float strokeWidth; // 描边宽度

    public Paint fillPaint;  // 填充画笔
    public Paint strokePaint;  // 描边画笔
    public float circleSize;  //圆圈尺寸

    public boolean shadowEnabled;  // 是否使用开启阴影
    public int shadowColor;
    public int shadowColorLight;
    public float shadowRadius;
    public int strokeColor;

    /* begin:gradient color*/
    public int buttonColorStart;
    public int buttonColorEnd;
    //渐变色图形起始位置X轴，Y轴坐标   ,   与渐变色结束圆圈圆心坐标
    public int gradientStartX, gradientStartY, gradientEndX, gradientEndY;
    // 渐变角度
    public int buttonColorAngle;
    public double sinAngle, cosAngle;// 角度值的正弦值，余弦值
    /** end gradient color */


    // 拖入的图片，若该字段不为null，该图片会被显示到中间
    public Drawable icon = null;
    /**
     * When true, drawFace skips the circle, icon and text, so only the stroke (if any) is drawn.
     */
    public boolean empty;

    // 图表内部的文字
    public String centerText;
    public int textColor;
    public float textSize;
    public Paint textPaint;

    public GradientBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        readAttributes(context, attrs);
    }

    public GradientBgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initPaints must run first: it creates fillPaint, which setLayerType uses. readAttributes
        // then creates textPaint from the colour and size it reads.
        initPaints();
        readAttributes(context, attrs);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        // An int dimension is compared with a float request; when both already match, the same
        // Bitmap is returned and no copy is made.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height)
            return bitmap;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate X and Y factors, so the aspect ratio is not kept: a 48x48 bitmap asked to be
        // 30x20 scales by 0.625 and about 0.417.
        float sw = width / bw;
        float sh = height / bh;
        matrix.postScale(sw, sh); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
        return resizeBmp;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
            MeasureSpec.EXACTLY:在布局文件中指定了确定的大小，如（100dp）或者指定为match_parent
            MeasureSpec.AT_MOST:在布局文件中指定为wrap_content,大小为父容器的最大尺寸，不超过父容器
            MeasureSpec.UNSPECIFIED:表示不受限制，调用者想多大就多大，这种测量规格很少使用
         */
        // 高度与宽度一致
        int width = measureSize(widthMeasureSpec);
        // The width spec is measured twice, so the height always equals the width and the view is
        // square.
        int height = measureSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public final int measureSize(int spec) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        int ret = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                ret = size;
                break;
            // An unspecified spec yields 0, so a view that is unconstrained in width measures as
            // 0x0.
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return ret;
    }

    // 给当前视图排放位置，规格
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = getWidth();
        shadowRadius = shadowEnabled ? this.shadowRadius : 0;
        // Room for the shadow is taken off the width. For a width of 200 px with a shadow radius
        // of 10, diameter is 160, circleSize is 144 and radius is 72. With shadows off, the whole
        // width is used.
        diameter = viewWidth - shadowRadius * 4;
        circleSize = diameter * 0.9f;
        radius = circleSize / 2;  // 圆半径
        // The clamp runs after circleSize and radius are derived, so those can still be negative
        // when the shadow is wider than the view.
        diameter = diameter < 0 ? 0 : diameter;

        centerX = viewWidth / 2;

        // 图片尺寸
        if (iconWidth == 0) iconWidth = (diameter / 4);
        if (iconHeight == 0) iconHeight = iconWidth;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void drawBody(Canvas canvas, float radius, float startScale) {
        drawShadowCircle(canvas, radius, startScale);
    }

    // 描绘白色的脸
    public void drawFace(Canvas canvas, float radius) {
        if (!empty) {
            // onDraw passes exactly circleSize/2, so startScale is 1 there. A larger radius passed
            // in gives a ratio above 1, which grows the icon and darkens the shadow.
            float startScale = radius / (circleSize / 2);

            fillPaint.setColor(whiteColor);
            //Draw face
            gradientStartX = (int) (radius + sinAngle * radius);    //渐变起始坐标值
            gradientStartY = (int) (radius - cosAngle * radius);
            gradientEndX = (int) (radius - sinAngle * radius);
            gradientEndY = (int) (radius + cosAngle * radius);
            LinearGradient shader = new LinearGradient(gradientStartX,
                    gradientStartY, gradientEndX, gradientEndY,
                    buttonColorStart, buttonColorEnd, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            drawBody(canvas, radius, startScale);

            if (icon != null) {
                // The cast requires the icon to be a BitmapDrawable; any other drawable type
                // throws a ClassCastException here.
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                float left = centerX - iconWidth / 2 * startScale;
                float top = centerX - iconHeight / 2 * startScale;
                // The icon is drawn only when its scaled top-left corner lies strictly inside the
                // view.
                if (left > 0 && top > 0) {
                    bitmap = scaleBitmap(bitmap, iconWidth * startScale, iconHeight * startScale);
                    canvas.drawBitmap(bitmap, left, top, fillPaint);
                }
            } else if (!TextUtils.isEmpty(centerText)) {
                int x = canvas.getWidth() / 2;
                // Centres the text vertically. With ascent -20 and descent 5, the baseline sits
                // 7.5 px below the canvas centre.
                int y = (int) ((canvas.getHeight() / 2) -
                        ((textPaint.descent() + textPaint.ascent()) / 2));
                canvas.drawText(centerText, x, y, textPaint);
            }
        }
    }

    public void drawStroke(Canvas canvas) {
        strokePaint.setColor(strokeColor);
        float width;
        // The ring is never thinner than 1 dp. It is inset by its width from the outer diameter,
        // so it sits outside the filled circle, within the space kept for the shadow.
        if(strokeWidth < DensityUtil.dp2px(1f))
            width = DensityUtil.dp2px(1f);
        else
            width = strokeWidth;
        strokePaint.setStrokeWidth(width);
        canvas.drawCircle(centerX, centerX, diameter / 2 - width, strokePaint);
    }

    public void drawShadowCircle(Canvas canvas, float radius, float startScale) {
        //线下阴影   shadowLayer (radius, dx, dy, color)
        if (shadowEnabled) {
            // With shadows on, the circle is painted twice: first with a dark shadow shifted down
            // by shadowRadius, then with a light shadow centred under it. Both colours are
            // strengthened by scaleColor when startScale exceeds 1.
            fillPaint.setShadowLayer(shadowRadius, 0, shadowRadius, scaleColor(shadowColor, startScale));
            canvas.drawCircle(centerX, centerX, radius, fillPaint);
            fillPaint.setShadowLayer(shadowRadius, 0, 0, scaleColor(shadowColorLight, startScale));
        }
        canvas.drawCircle(centerX, centerX, radius, fillPaint);
        // The shadow is cleared so that the icon drawn afterwards with fillPaint casts none.
        fillPaint.clearShadowLayer();
    }

    /**
     * Takes effect on the next draw, because drawFace builds a new gradient from the colour fields
     * each time.
     */
    public void setButtonColorStart(int buttonColorStart) {
        this.buttonColorStart = buttonColorStart;
    }

    public void setShadowColorLight(int shadowColorLight) {
        this.shadowColorLight = shadowColorLight;
    }

    public void setButtonColorEnd(int buttonColorEnd) {
        this.buttonColorEnd = buttonColorEnd;
    }

    public void setButtonColorAngle(int buttonColorAngle) {
        this.buttonColorAngle = buttonColorAngle;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int scaleColor(int color, float ratio) {
        // The ratio is stretched eightfold around 1 and never drops below 1. A startScale of 1.1
        // becomes 1.8, while 0.9 becomes 1 and leaves the colour unchanged.
        ratio = (ratio - 1) * 8 + 1;
        if(ratio < 1) ratio = 1;
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Translucent colours (alpha under 200) get a stronger alpha, e.g. 100 becomes 180 at
        // ratio 1.8. More opaque colours get brighter RGB channels instead. Every channel is
        // capped at 255.
        if (a < 200) {
            float newA = a * ratio;
            if (newA > 255)
                a = 255;
            else
                a = (int) newA;
        } else {
            float newR = r * ratio;
            if (newR > 255)
                r = 255;
            else
                r = (int) newR;

            float newG = g * ratio;
            if (newG > 255)
                g = 255;
            else
                g = (int) newG;

            float newB = b * ratio;
            if (newB > 255)
                b = 255;
            else
                b = (int) newB;
        }
        return Color.argb(a, r, g, b);
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    /*
     * 初始化画笔，使用软件图层
     */
    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // A software layer is needed for setShadowLayer shadows on the circle to be rendered. The
        // paint passed here is used as the layer's paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /*
     * 装载参数
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // The view must be declared with the GradientBgButton styleable. Any attribute that is
        // left out falls back to the default shown on its line.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientBgButton);
        shadowRadius = array.getDimension(R.styleable.GradientBgButton_bgButtonShadowRadius, DensityUtil.dp2px(4f));
        iconWidth = array.getDimension(R.styleable.GradientBgButton_bgButtonIconWidth, 0.0f);
        iconHeight = array.getDimension(R.styleable.GradientBgButton_bgButtonIconHeight, 0.0f);
        icon = array.getDrawable(R.styleable.GradientBgButton_bgButtonIcon);
        array.getDrawable(R.styleable.GradientBgButton_bgButtonIconUiShotState);
        shadowColor = array.getColor(R.styleable.GradientBgButton_bgButtonShadowColor, Color.parseColor("#3dec543d"));
        shadowColorLight = array.getColor(R.styleable.GradientBgButton_bgButtonShadowColorLight, Color.parseColor("#1eec543d"));
        array.getBoolean(R.styleable.GradientBgButton_bgButtonEnableSound, false);
        shadowEnabled = array.getBoolean(R.styleable.GradientBgButton_bgButtonShadowEnable, false);
        strokeWidth = array.getDimension(R.styleable.GradientBgButton_bgButtonStrokeWidth, 0);
        strokeColor = array.getColor(R.styleable.GradientBgButton_bgButtonStrokeColor, Color.WHITE);

        buttonColorStart = array.getColor(R.styleable.GradientBgButton_bgButtonGradientColorStart, Color.WHITE);
        buttonColorEnd = array.getColor(R.styleable.GradientBgButton_bgButtonGradientColorEnd, Color.RED);
        buttonColorAngle = array.getInt(R.styleable.GradientBgButton_bgButtonGradientColorAngle,  0);
        empty = array.getBoolean(R.styleable.GradientBgButton_bgButtonEmpty, false);

        centerText = array.getString(R.styleable.GradientBgButton_bgButtonCenterText);
        textColor = array.getColor(R.styleable.GradientBgButton_bgButtonCenterTextColor, Color.WHITE);
        textSize = array.getDimension(R.styleable.GradientBgButton_bgButtonCenterTextSize, DensityUtil.dp2px(24f));
        // The TypedArray is recycled only after every value has been copied into fields.
        array.recycle();

        // Math.sin and Math.cos read the integer attribute as radians. The results are computed
        // once here and reused by drawFace on every draw.
        sinAngle = Math.sin(buttonColorAngle);
        cosAngle = Math.cos(buttonColorAngle);

        // init text paint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFace(canvas, radius);
        // The outline is drawn after the face, so it overlaps the circle's edge and shadow, and
        // only when a positive width was set.
        if (strokeWidth > 0) {
            drawStroke(canvas);
        }
    }


}
