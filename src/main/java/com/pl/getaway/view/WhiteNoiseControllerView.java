/*
 * A three-slot sound mixer panel built as a RelativeLayout, with a central CircleSeekBar over a
 * TriangleView, one add button or name label per slot, a message line, a title, and a hidden
 * per-slot volume panel. Every child is created and styled in initViews, wired in
 * setClickListeners, and sized and positioned on each measure pass by the layout methods, all as
 * fractions of the padded height and width. User input flows out through the WhiteNoiseCallbacks
 * instance, and the owner feeds state back through the setName, setNameEnable, setSeekBarValue and
 * setShowImageView setters. The expand button and the close control inflated with the volume
 * layout switch between the main face and the volume panel, and the showImageFlag fields decide
 * which slot view comes back on close.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;

/**
 * Custom mixer widget; all children are built in code except the volume panel, which is inflated
 * from a layout resource.
 */
public class WhiteNoiseControllerView extends RelativeLayout {
    /**
     * Main circular control; its progress and circle colours are reused for the text and
     * name-label colours, so it must exist before any TextView is styled.
     */
    public CircleSeekBar circleSeekBar;
    public TriangleView triangleView;
    /**
     * Slot views come in matching triples, and at any time only one of addButtonN or nameLabelN is
     * meant to be visible for slot N.
     */
    public ImageView addButton1, addButton2, addButton3;
    /**
     * Remove icons live inside the inflated volume layout, and only setIsShowRemoveIcon changes
     * their visibility.
     */
    public ImageView removeIcon1, removeIcon2, removeIcon3;
    public TextView nameLabel1, nameLabel2, nameLabel3;
    public SeekBar volumeSeekBar1, volumeSeekBar2, volumeSeekBar3;
    /**
     * Volume panel labels that mirror each slot's name; setShowImageViewN clears them when a slot
     * goes back to its add button.
     */
    public TextView volumeTitle1, volumeTitle2, volumeTitle3;
    public ImageView expandButton;
    public TextView messageText;
    public TextView titleText;
    /**
     * Refers first to the inflate result (this view) and then to the inner volume panel view,
     * which is the one that is shown and hidden.
     */
    public View volumeController;
    /**
     * Per-slot choice, true for the add button and false for the name label; the close handler and
     * setShowImageViewN read it to restore the right view.
     */
    public boolean showImageFlag1 = true, showImageFlag2 = true, showImageFlag3 = true;
    /**
     * Default no-op implementation, so every listener can forward events before setCallbacks is
     * called.
     */
    public WhiteNoiseCallbacks callbacks = new WhiteNoiseCallbacks() {
        @Override
        public void onAddButton1Click(ImageView addButton1) {
        }

        @Override
        public void onAddButton2Click(ImageView addButton2) {
        }

        @Override
        public void onAddButton3Click(ImageView addButton3) {

        }

        @Override
        public void onName1LongClick(TextView nameLabel1) {

        }

        @Override
        public void onName1Click(TextView nameLabel1) {

        }

        @Override
        public void onName2LongClick(TextView nameLabel2) {

        }

        @Override
        public void onName2Click(TextView nameLabel2) {

        }

        @Override
        public void onName3LongClick(TextView nameLabel3) {

        }

        @Override
        public void onName3Click(TextView nameLabel3) {

        }

        @Override
        public void onRemoveIcon1Click(ImageView removeIcon1) {

        }

        @Override
        public void onRemoveIcon2Click(ImageView removeIcon2) {

        }

        @Override
        public void onRemoveIcon3Click(ImageView removeIcon3) {

        }

        @Override
        public void onTitleClick(TextView titleText) {

        }

        @Override
        public void onVolumeSeekBar1Changed(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onVolumeSeekBar2Changed(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onVolumeSeekBar3Changed(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onCirclePointerClick(CircleSeekBar circleSeekBar) {

        }

        @Override
        public void onCircleStartTracking(CircleSeekBar circleSeekBar) {

        }

        @Override
        public void onCircleStopTracking(CircleSeekBar circleSeekBar) {

        }

        @Override
        public void onCircleProgressChanged(CircleSeekBar circleSeekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * Events the widget reports to its owner; each method receives the child view that fired, and
     * the seek bar methods pass through progress and the fromUser flag unchanged.
     */
    public static interface WhiteNoiseCallbacks {
        public void onAddButton1Click(ImageView addButton1);

        public void onAddButton2Click(ImageView addButton2);

        public void onAddButton3Click(ImageView addButton3);

        public void onName1LongClick(TextView nameLabel1);

        public void onName1Click(TextView nameLabel1);

        public void onName2LongClick(TextView nameLabel2);

        public void onName2Click(TextView nameLabel2);

        public void onName3LongClick(TextView nameLabel3);

        public void onName3Click(TextView nameLabel3);

        public void onRemoveIcon1Click(ImageView removeIcon1);

        public void onRemoveIcon2Click(ImageView removeIcon2);

        public void onRemoveIcon3Click(ImageView removeIcon3);

        public void onTitleClick(TextView titleText);

        public void onVolumeSeekBar1Changed(SeekBar seekBar, int progress, boolean fromUser);

        public void onVolumeSeekBar2Changed(SeekBar seekBar, int progress, boolean fromUser);

        public void onVolumeSeekBar3Changed(SeekBar seekBar, int progress, boolean fromUser);

        public void onCirclePointerClick(CircleSeekBar circleSeekBar);

        public void onCircleStartTracking(CircleSeekBar circleSeekBar);

        public void onCircleStopTracking(CircleSeekBar circleSeekBar);

        public void onCircleProgressChanged(CircleSeekBar circleSeekBar, int progress, boolean fromUser);
    }

    /**
     * All three constructors funnel into init, so building in code and inflating from XML set the
     * view up the same way.
     */
    public WhiteNoiseControllerView(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public WhiteNoiseControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public WhiteNoiseControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Shared text style for every label: centred 10dip text in the circle's progress colour with
     * placeholder text, which callers such as setTitle and setName1 later override.
     */
    private void setupTextView(TextView textView) {
        textView.setTextColor(circleSeekBar.getCircleProgressColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setText("12:34");
    }

    /**
     * Creates the children, pulls the volume panel views out of the inflated layout, styles
     * everything and adds it to this layout; it must run before setClickListeners, which
     * dereferences these fields.
     */
    public final void initViews(@Nullable AttributeSet attrs, int defStyle) {
        // Initialize CircleSeekBar
        circleSeekBar = new CircleSeekBar(getContext(), attrs, defStyle);
        // Gets the same attribute set as the circle, but only the circle also receives the default
        // style attribute.
        triangleView = new TriangleView(getContext(), attrs);
        // Initialize ImageViews and labels
        addButton1 = new ImageView(getContext());
        addButton2 = new ImageView(getContext());
        addButton3 = new ImageView(getContext());
        nameLabel1 = new ReplaceNameTextView(getContext());
        nameLabel2 = new ReplaceNameTextView(getContext());
        nameLabel3 = new ReplaceNameTextView(getContext());
        expandButton = new ImageView(getContext());
        messageText = new ReplaceNameTextView(getContext());
        titleText = new ReplaceNameTextView(getContext());
        // Inflate volume controller layout
        volumeController = LayoutInflater.from(getContext()).inflate(R.layout.include_volume_in_white_noise_controller, this, true);
        // With attachToRoot true the inflate call returns this layout, so these lookups search the
        // whole widget, including the freshly inflated panel.
        volumeTitle1 = volumeController.findViewById(R.id.name1);
        volumeTitle2 = volumeController.findViewById(R.id.name2);
        volumeTitle3 = volumeController.findViewById(R.id.name3);
        removeIcon1 = volumeController.findViewById(R.id.remove1);
        removeIcon2 = volumeController.findViewById(R.id.remove2);
        removeIcon3 = volumeController.findViewById(R.id.remove3);
        volumeSeekBar1 = volumeController.findViewById(R.id.progressBar1);
        volumeSeekBar2 = volumeController.findViewById(R.id.progressBar2);
        volumeSeekBar3 = volumeController.findViewById(R.id.progressBar3);
        // Narrows the reference to the panel itself so that later visibility toggles affect only
        // the panel and not the whole widget.
        volumeController = volumeController.findViewById(R.id.volume_controller);
        // The widget starts on the main face with the volume panel hidden; setShowImageViewN
        // checks this visibility to decide whether to touch the slot views.
        volumeController.setVisibility(GONE);
        // setupTextView reads the circle's colour, so these calls depend on circleSeekBar having
        // been created above.
        setupTextView(titleText);
        setupTextView(messageText);

        setupTextView(nameLabel1);
        setupTextView(nameLabel2);
        setupTextView(nameLabel3);

        setupTextView(volumeTitle1);
        setupTextView(volumeTitle2);
        setupTextView(volumeTitle3);
        // The title is the only label enlarged to 14dip after the shared 10dip style is applied.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Set initial backgrounds and paddings for the ImageViews
        expandButton.setImageResource(R.drawable.white_noise_triangle_volume);
        // Padding is in raw pixels, not dp, so the icon inset shrinks in relative terms on denser
        // screens.
        addButton1.setPadding(16, 16, 16, 16);
        addButton1.setBackgroundResource(R.drawable.bg_round_grey_stroke);
        addButton1.setImageResource(R.drawable.ic_add);
        addButton1.setPadding(16, 16, 16, 16);

        addButton2.setBackgroundResource(R.drawable.bg_round_grey_stroke);
        addButton2.setImageResource(R.drawable.ic_add);
        addButton2.setPadding(16, 16, 16, 16);

        addButton3.setBackgroundResource(R.drawable.bg_round_grey_stroke);
        addButton3.setImageResource(R.drawable.ic_add);
        addButton3.setPadding(16, 16, 16, 16);


        // Add views to layout
        addView(triangleView);
        // Children added later draw on top, so the circle sits above the triangle, and everything
        // added here sits above the inflated volume layout, which joined the layout first.
        addView(circleSeekBar);
        addView(addButton1);
        addView(addButton2);
        addView(addButton3);
        addView(nameLabel1);
        addView(nameLabel2);
        addView(nameLabel3);
        addView(expandButton);
        addView(messageText);
        addView(titleText);

        // Keeps the message to one line so its wrap-content width can grow but its fixed height
        // from layoutMessageText holds.
        messageText.setSingleLine(true);

        nameLabel1.setBackgroundResource(R.drawable.bg_round_grey_stroke);
        nameLabel2.setBackgroundResource(R.drawable.bg_round_grey_stroke);
        nameLabel3.setBackgroundResource(R.drawable.bg_round_grey_stroke);

        // Every slot starts as an add button, in line with the initial true values of the
        // showImageFlag fields.
        nameLabel1.setVisibility(GONE);
        nameLabel2.setVisibility(GONE);
        nameLabel3.setVisibility(GONE);

        // Remove icons stay hidden until the owner calls setIsShowRemoveIcon(true).
        removeIcon1.setVisibility(GONE);
        removeIcon2.setVisibility(GONE);
        removeIcon3.setVisibility(GONE);

    }

    /**
     * Order matters: the views must exist before listeners are attached to them.
     */
    public final void init(@Nullable AttributeSet attrs, int defStyle) {
        // Initialize views
        initViews(attrs, defStyle);
        setClickListeners();
        // Turning off clipping lets children such as the scaled message text or the stroked
        // backgrounds draw past their own bounds and this layout's padding.
        setClipToPadding(false);
        setClipChildren(false);
    }

    public CircleSeekBar getCircleSeekBar() {
        return circleSeekBar;
    }

    public TriangleView getTriangleView() {
        return triangleView;
    }

    /**
     * Sizes the expand button as a square 48/290 of the padded height and centres it horizontally;
     * translate shrinks the usable box by that amount on every side.
     */
    public final void layoutExpandButton(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Usable height after padding and a translate inset on both top and bottom; for example a
        // height of 640 with 20 px top and bottom padding and translate 0 gives 600.
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        // With measureHeight 600 the side is (int)(600 * 0.16551724) = 99 px, the same size used
        // for the add buttons, name labels and text heights.
        int addButtonSize = (int) (0.16551724F * (float) measureHeight);
        LayoutParams expandButtonLayoutParams = (LayoutParams) expandButton.getLayoutParams();
        if (expandButtonLayoutParams == null)
            expandButtonLayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        expandButtonLayoutParams.width = addButtonSize;
        expandButtonLayoutParams.height = addButtonSize;
        // Places the button's top 138/290 of the way down the usable height; with measureHeight
        // 600 and no padding that is (int)285.5 = 285 px.
        expandButtonLayoutParams.topMargin = (int) (translate + paddingTop + (float) measureHeight * (float) 138 / (float) 290);
        // The -1 value is RelativeLayout's TRUE, so the rule is switched on.
        expandButtonLayoutParams.addRule(CENTER_HORIZONTAL, -1);
    }

    /**
     * Sizes the circle to 8/13 of the usable width and 200/290 of the usable height, centred
     * horizontally.
     */
    public final void layoutCircleSeekBar(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int measureWidth = width - paddingLeft - paddingRight;
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        measureWidth = measureWidth - translate * 2;
        // For example a usable width of 500 gives (int)307.69 = 307 px, and a usable height of 600
        // gives (int)413.79 = 413 px below.
        int circleSeekBarWidth = (int) ((float) measureWidth * 0.61538464F);
        int circleSeekBarHeight = (int) (0.6896552F * (float) measureHeight);
        LayoutParams circleSeekBarLayoutParams = (LayoutParams) circleSeekBar.getLayoutParams();
        if (circleSeekBarLayoutParams == null)
            circleSeekBarLayoutParams = new LayoutParams(circleSeekBarWidth, circleSeekBarHeight);
        circleSeekBarLayoutParams.width = circleSeekBarWidth;
        circleSeekBarLayoutParams.height = circleSeekBarHeight;
        // Top offset is 72/290 of the usable height; with 600 that is (int)148.97 = 148, then
        // padding and translate are added.
        circleSeekBarLayoutParams.topMargin = (int) ((float) measureHeight * 0.24827586F) + translate + paddingTop;
        circleSeekBarLayoutParams.addRule(CENTER_HORIZONTAL, -1);
    }

    /**
     * Puts the first slot's add button and name label at the same top-centre spot with the same
     * square size, so switching between them never moves the slot.
     */
    public final void layoutAddButton1(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        // Same 48/290 square side as the other slots and the expand button.
        int addButtonSize = (int) (measureHeight * 0.16551724F);
        LayoutParams addButton1LayoutParams = (LayoutParams) addButton1.getLayoutParams();
        if (addButton1LayoutParams == null)
            addButton1LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        addButton1LayoutParams.width = addButtonSize;
        addButton1LayoutParams.height = addButtonSize;
        // Top margin is ten 290ths of the usable height plus top padding and translate; the name
        // label below uses the identical formula.
        addButton1LayoutParams.topMargin = (int) (translate + paddingTop + measureHeight / 290 * 10.0F);
        addButton1LayoutParams.addRule(CENTER_HORIZONTAL, -1);

        // The name label shares every size and position value with addButton1 so it can stand in
        // for the button in place.
        LayoutParams nameLabel1LayoutParams = (LayoutParams) nameLabel1.getLayoutParams();
        if (nameLabel1LayoutParams == null)
            nameLabel1LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        nameLabel1LayoutParams.width = addButtonSize;
        nameLabel1LayoutParams.height = addButtonSize;
        nameLabel1LayoutParams.topMargin = (int) (translate + paddingTop + measureHeight / 290 * 10.0F);
        nameLabel1LayoutParams.addRule(CENTER_HORIZONTAL, -1);
    }

    /**
     * Places slot two at the bottom-left, with the add button and the name label sharing one
     * square.
     */
    public final void layoutAddButton2(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int measureWidth = width - paddingLeft - paddingRight - translate * 2;
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        int addButtonSize = (int) (measureHeight * 0.16551724F);
        LayoutParams addButton2LayoutParams = (LayoutParams) addButton2.getLayoutParams();
        if (addButton2LayoutParams == null)
            addButton2LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        addButton2LayoutParams.width = addButtonSize;
        addButton2LayoutParams.height = addButtonSize;
        // Left margin is half the width minus 6/13 of it, which leaves 1/26 of the usable width;
        // with a usable width of 500 that is (int)(250 - 230.77) = 19 px.
        addButton2LayoutParams.leftMargin = (int) (measureWidth / 2 - (double) measureWidth * 0.46153846153846156);
        addButton2LayoutParams.bottomMargin = (int) (translate + paddingBottom + measureHeight / 290 * 45.0F);
        // Anchors to the parent's bottom edge, so bottomMargin and not topMargin sets the vertical
        // position.
        addButton2LayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);


        // Same square and margins as addButton2 so the label swaps in at the identical spot.
        LayoutParams nameLabel2LayoutParams = (LayoutParams) nameLabel2.getLayoutParams();
        if (nameLabel2LayoutParams == null)
            nameLabel2LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        nameLabel2LayoutParams.width = addButtonSize;
        nameLabel2LayoutParams.height = addButtonSize;
        nameLabel2LayoutParams.leftMargin = (int) (measureWidth / 2 - (double) measureWidth * 0.46153846153846156);
        nameLabel2LayoutParams.bottomMargin = (int) (translate + paddingBottom + measureHeight / 290 * 45.0F);
        nameLabel2LayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
    }

    /**
     * Mirror of slot two on the right, using a right margin and ALIGN_PARENT_RIGHT in place of the
     * left margin.
     */
    public final void layoutAddButton3(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int measureWidth = width - paddingLeft - paddingRight - translate * 2;
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        int addButtonSize = (int) (measureHeight * 0.16551724F);
        LayoutParams addButton3LayoutParams = (LayoutParams) addButton3.getLayoutParams();
        if (addButton3LayoutParams == null)
            addButton3LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        addButton3LayoutParams.width = addButtonSize;
        addButton3LayoutParams.height = addButtonSize;
        addButton3LayoutParams.bottomMargin = (int) (translate + paddingBottom + measureHeight / 290 * 45.0F);
        // Same 1/26 of the usable width as slot two's left margin, measured from the right edge;
        // 19 px for a usable width of 500.
        addButton3LayoutParams.rightMargin = (int) (measureWidth / 2 - (double) measureWidth * 0.46153846153846156);
        addButton3LayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        // Together with ALIGN_PARENT_BOTTOM this pins the square to the bottom-right corner, inset
        // by the margins.
        addButton3LayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);


        LayoutParams nameLabel3LayoutParams = (LayoutParams) nameLabel3.getLayoutParams();
        if (nameLabel3LayoutParams == null)
            nameLabel3LayoutParams = new LayoutParams(addButtonSize, addButtonSize);
        nameLabel3LayoutParams.width = addButtonSize;
        nameLabel3LayoutParams.height = addButtonSize;
        nameLabel3LayoutParams.bottomMargin = (int) (translate + paddingBottom + measureHeight / 290 * 45.0F);
        nameLabel3LayoutParams.rightMargin = (int) (measureWidth / 2 - (double) measureWidth * 0.46153846153846156);
        nameLabel3LayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        nameLabel3LayoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
    }

    /**
     * Gives the message a fixed height of 48/290 of the usable height and a width that follows its
     * text, centred below the circle's middle.
     */
    public final void layoutMessageText(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        // The height uses the same ratio as the buttons, for example 99 px at a usable height of
        // 600.
        int textHeight = (int) (0.16551724F * (float) measureHeight);
        LayoutParams messageTextLayoutParams = (LayoutParams) messageText.getLayoutParams();
        if (messageTextLayoutParams == null)
            messageTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        messageTextLayoutParams.width = LayoutParams.WRAP_CONTENT;
        messageTextLayoutParams.height = textHeight;
        // With a usable height of 600 the top is 600 * 172 / 290 = 355.86, truncated to 355 px,
        // which is below the expand button's 285.
        messageTextLayoutParams.topMargin = (int) (translate + paddingTop + measureHeight * (float) 172 / (float) 290);
        messageTextLayoutParams.addRule(CENTER_HORIZONTAL, -1);
    }

    /**
     * Sizes the triangle with the same width and height ratios as the circle but starts it higher,
     * at 36/290 of the usable height instead of 72/290.
     */
    public final void layoutTriangleView(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int measureWidth = width - paddingLeft - paddingRight;
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom;
        measureWidth = measureWidth - translate * 2;
        measureHeight = measureHeight - translate * 2;
        // Padding and translate are taken off first, so both dimensions match layoutCircleSeekBar
        // for the same inputs.
        int triangleWidth = (int) ((float) measureWidth * 0.61538464F);
        int triangleHeight = (int) (0.6896552F * (float) measureHeight);
        LayoutParams triangleViewLayoutParams = (LayoutParams) triangleView.getLayoutParams();
        if (triangleViewLayoutParams == null)
            triangleViewLayoutParams = new LayoutParams(triangleWidth, triangleHeight);
        triangleViewLayoutParams.width = triangleWidth;
        triangleViewLayoutParams.height = triangleHeight;
        // With a usable height of 600 the top is (int)74.48 = 74 px, half the circle's 148, so the
        // triangle overlaps the circle and reaches above it.
        triangleViewLayoutParams.topMargin = (int) ((float) measureHeight * 0.12413793F) + paddingTop + translate;
        triangleViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);
    }

    /**
     * Title height follows the shared 48/290 ratio, with the title pinned bottom-centre, so no top
     * margin is needed.
     */
    public final void layoutTitleText(int translate) {
        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int height = getMeasuredHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int measureHeight = height - paddingTop - paddingBottom - translate * 2;
        int textHeight = (int) (measureHeight * 0.16551724F);
        LayoutParams titleTextLayoutParams = (LayoutParams) titleText.getLayoutParams();
        if (titleTextLayoutParams == null)
            titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        titleTextLayoutParams.width = LayoutParams.WRAP_CONTENT;
        titleTextLayoutParams.height = textHeight;
        titleTextLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        // Bottom alignment puts the title level with slots two and three, which are also
        // bottom-anchored.
        titleTextLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
    }

    /**
     * Measures normally, then rewrites each child's layout params from the measured size with no
     * translate inset.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come first, because every layout method reads getMeasuredWidth and
        // getMeasuredHeight, which this call sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutCircleSeekBar(0);
        layoutTriangleView(0);
        layoutMessageText(0);
        layoutTitleText(0);
        layoutExpandButton(0);
        layoutAddButton1(0);
        layoutAddButton2(0);
        layoutAddButton3(0);

    }

    /**
     * Posts to the message view's queue so the text and animation run on the UI thread after
     * pending work, even when called during setup.
     */
    public void setMessage(final String message, final boolean showAnim) {
        messageText.post(new Runnable() {
            @Override
            public void run() {
                messageText.setText(message);
                // When animated, the text starts at half size and grows back to its full scale
                // with the default animator timing.
                if (showAnim) {
                    messageText.setScaleX(0.5f);
                    messageText.setScaleY(0.5f);
                    ViewPropertyAnimator messageTextAnim = messageText.animate();
                    messageTextAnim.scaleX(1).scaleY(1).start();
                }
            }
        });
    }

    /**
     * Sets the title text and shows or removes an edit icon to its right.
     */
    public void setTitle(String title, boolean hasModify) {
        titleText.setText(title);
        if (hasModify) {
            Drawable drawable = getResources().getDrawable(R.drawable.menu_edit);
            // setCompoundDrawables uses the drawable's bounds as given, so a 16dp square is set
            // here; without bounds the icon would not have a visible size.
            drawable.setBounds(0, 0, (int) DensityUtil.dp2px(16.0F), (int) DensityUtil.dp2px(16.0F));
            titleText.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Wires two local actions, opening and closing the volume panel, and forwards every other
     * touch event to callbacks.
     */
    public final void setClickListeners() {
        // Expanding hides the whole main face, including every slot view whichever flag is set,
        // and shows only the volume panel.
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeController.setVisibility(VISIBLE);
                addButton1.setVisibility(GONE);
                addButton2.setVisibility(GONE);
                addButton3.setVisibility(GONE);

                nameLabel1.setVisibility(GONE);
                nameLabel2.setVisibility(GONE);
                nameLabel3.setVisibility(GONE);
                messageText.setVisibility(GONE);
                expandButton.setVisibility(GONE);
                circleSeekBar.setVisibility(GONE);
                triangleView.setVisibility(GONE);
                titleText.setVisibility(GONE);
            }
        });
        // The close control is found inside the volume panel, so this works only after
        // volumeController has been narrowed to that panel in initViews.
        volumeController.findViewById(R.id.close_volume).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeController.setVisibility(GONE);
                // Restores each slot as its add button or its name label, depending on the flag
                // last set through setShowImageViewN, never both.
                if (showImageFlag1) addButton1.setVisibility(VISIBLE);
                else nameLabel1.setVisibility(VISIBLE);
                if (showImageFlag2) addButton2.setVisibility(VISIBLE);
                else nameLabel2.setVisibility(VISIBLE);
                if (showImageFlag3) addButton3.setVisibility(VISIBLE);
                else nameLabel3.setVisibility(VISIBLE);
                messageText.setVisibility(VISIBLE);
                expandButton.setVisibility(VISIBLE);
                circleSeekBar.setVisibility(VISIBLE);
                triangleView.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onTitleClick(titleText);
            }
        });
        addButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onAddButton1Click(addButton1);
            }
        });
        nameLabel1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onName1Click(nameLabel1);
            }
        });
        nameLabel2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onName2Click(nameLabel2);
            }
        });
        nameLabel3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onName3Click(nameLabel3);
            }
        });
        removeIcon1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onRemoveIcon1Click(removeIcon1);
            }
        });
        removeIcon2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onRemoveIcon2Click(removeIcon2);
            }
        });
        removeIcon3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onRemoveIcon3Click(removeIcon3);
            }
        });
        // Returning true marks the long press as consumed, so a long press does not also produce
        // the plain click callback.
        nameLabel1.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callbacks.onName1LongClick(nameLabel1);
                return true;
            }
        });
        nameLabel2.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callbacks.onName2LongClick(nameLabel2);
                return true;
            }
        });
        nameLabel3.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callbacks.onName3LongClick(nameLabel3);
                return true;
            }
        });
        addButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onAddButton2Click(addButton2);
            }
        });
        addButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onAddButton3Click(addButton3);
            }
        });
        // Only progress changes are forwarded, and these include changes made in code through
        // setSeekBarNValue, with fromUser set to false.
        volumeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callbacks != null)
                    callbacks.onVolumeSeekBar1Changed(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volumeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callbacks != null)
                    callbacks.onVolumeSeekBar2Changed(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volumeSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callbacks != null)
                    callbacks.onVolumeSeekBar3Changed(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The circle's pointer tap and its tracking events are forwarded one-to-one to the
        // matching callbacks.
        circleSeekBar.setOnPointerClickListener(new CircleSeekBar.OnPointerClickListener() {
            @Override
            public void onPointerClick(CircleSeekBar seekBar) {
                if (callbacks != null) callbacks.onCirclePointerClick(seekBar);
            }
        });
        circleSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(CircleSeekBar seekBar) {
                if (callbacks != null) callbacks.onCircleStartTracking(seekBar);
            }

            @Override
            public void onStopTrackingTouch(CircleSeekBar seekBar) {
                if (callbacks != null) callbacks.onCircleStopTracking(seekBar);
            }

            @Override
            public void onProgressChanged(CircleSeekBar seekBar, int progress, boolean fromUser) {
                if (callbacks != null)
                    callbacks.onCircleProgressChanged(seekBar, progress, fromUser);
            }
        });

    }

    /**
     * Replaces the default no-op callbacks; the new instance receives every event fired
     * afterwards.
     */
    public void setCallbacks(WhiteNoiseCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Shows or hides all three remove icons together; there is no per-slot control.
     */
    public void setIsShowRemoveIcon(boolean isShow) {
        removeIcon1.setVisibility(isShow ? VISIBLE : GONE);
        removeIcon2.setVisibility(isShow ? VISIBLE : GONE);
        removeIcon3.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Copies the raw name into the volume panel label, then formats the name label by length so it
     * fits the small square.
     */
    public void setName1(String name) {
        volumeTitle1.setText(name);
        // A null name skips the length checks and leaves the previous text size in place.
        if (name == null) nameLabel1.setText(name);
        else if (name.length() <= 2) {
            // Names of 0 to 2 characters are shown in one line at 14dip.
            nameLabel1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameLabel1.setText(name);
        } else if (name.length() <= 4) {
            // Names of 3 or 4 characters are split in half onto two lines at 10dip; "abcd" becomes
            // "ab" and "cd", and "abc" becomes "a" and "bc", since length/2 rounds down.
            nameLabel1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            name = name.substring(0, name.length() / 2) + "\n" + name.substring(name.length() / 2, name.length());
            nameLabel1.setText(name);
        } else {
            // Longer names keep whatever text size was set last, initially the 10dip from
            // setupTextView.
            nameLabel1.setText(name);
        }
    }

    /**
     * Colours the label as active or inactive and animates the triangle's first section to the
     * slot's volume fraction, or to 0 when inactive.
     */
    public void setName1Enable(boolean isPlaying) {
        if (isPlaying) {
            nameLabel1.setTextColor(circleSeekBar.getCircleProgressColor());
            // The fraction is progress/max in float arithmetic, for example 30 of 100 gives 0.3; a
            // max of 0 yields NaN or infinity instead of throwing.
            triangleView.setProgress1Anim(volumeSeekBar1.getProgress() * 1.f / volumeSeekBar1.getMax());
        } else {
            // Inactive slots take the circle's base colour, and active ones take its progress
            // colour.
            nameLabel1.setTextColor(circleSeekBar.getCircleColor());
            triangleView.setProgress1Anim(0);
        }
    }

    /**
     * Same length-based formatting as setName1, applied to slot two.
     */
    public void setName2(String name) {
        volumeTitle2.setText(name);
        if (name == null) nameLabel2.setText(name);
        else if (name.length() <= 2) {
            nameLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameLabel2.setText(name);
        } else if (name.length() <= 4) {
            nameLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            name = name.substring(0, name.length() / 2) + "\n" + name.substring(name.length() / 2, name.length());
            nameLabel2.setText(name);
        } else {
            nameLabel2.setText(name);
        }
    }

    /**
     * Slot-two version of setName1Enable, driving the triangle's second progress value.
     */
    public void setName2Enable(boolean isPlaying) {
        if (isPlaying) {
            nameLabel2.setTextColor(circleSeekBar.getCircleProgressColor());
            triangleView.setProgress2Anim(volumeSeekBar2.getProgress() * 1.f / volumeSeekBar2.getMax());
        } else {
            nameLabel2.setTextColor(circleSeekBar.getCircleColor());
            triangleView.setProgress2Anim(0);
        }
    }

    /**
     * Same length-based formatting as setName1, applied to slot three.
     */
    public void setName3(String name) {
        volumeTitle3.setText(name);
        if (name == null) nameLabel3.setText(name);
        else if (name.length() <= 2) {
            nameLabel3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameLabel3.setText(name);
        } else if (name.length() <= 4) {
            nameLabel3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            name = name.substring(0, name.length() / 2) + "\n" + name.substring(name.length() / 2, name.length());
            nameLabel3.setText(name);
        } else {
            nameLabel3.setText(name);
        }
    }

    /**
     * Slot-three version of setName1Enable, driving the triangle's third progress value.
     */
    public void setName3Enable(boolean isPlaying) {
        if (isPlaying) {
            nameLabel3.setTextColor(circleSeekBar.getCircleProgressColor());
            triangleView.setProgress3Anim(volumeSeekBar3.getProgress() * 1.f / volumeSeekBar3.getMax());
        } else {
            nameLabel3.setTextColor(circleSeekBar.getCircleColor());
            triangleView.setProgress3Anim(0);
        }
    }

    /**
     * Setting progress this way can fire the slot's change listener, which reports to callbacks
     * with fromUser false.
     */
    public void setSeekBar1Value(int progress) {
        volumeSeekBar1.setProgress(progress);
    }

    public void setSeekBar2Value(int progress) {
        volumeSeekBar2.setProgress(progress);
    }

    public void setSeekBar3Value(int progress) {
        volumeSeekBar3.setProgress(progress);
    }

    /**
     * Records which view slot one should show and applies it at once only while the volume panel
     * is hidden; otherwise the close handler applies it later.
     */
    public void setShowImageView1(boolean flag) {
        showImageFlag1 = flag;
        // Going back to the add button clears the volume panel's name for the slot, but false
        // leaves it untouched.
        if (flag) volumeTitle1.setText("");
        // While the panel is open all slot views stay hidden, so visibility changes here are
        // skipped.
        if (volumeController.getVisibility() == GONE) {
            if (flag) {
                addButton1.setVisibility(VISIBLE);
                nameLabel1.setVisibility(GONE);
            } else {
                addButton1.setVisibility(GONE);
                nameLabel1.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Slot-two version of setShowImageView1, with the same deferral while the volume panel is
     * open.
     */
    public void setShowImageView2(boolean flag) {
        showImageFlag2 = flag;
        if (flag) volumeTitle2.setText("");
        if (volumeController.getVisibility() == GONE) {
            if (flag) {
                addButton2.setVisibility(VISIBLE);
                nameLabel2.setVisibility(GONE);
            } else {
                addButton2.setVisibility(GONE);
                nameLabel2.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Slot-three version of setShowImageView1, with the same deferral while the volume panel is
     * open.
     */
    public void setShowImageView3(boolean flag) {
        showImageFlag3 = flag;
        if (flag) volumeTitle3.setText("");
        if (volumeController.getVisibility() == GONE) {
            if (flag) {
                addButton3.setVisibility(VISIBLE);
                nameLabel3.setVisibility(GONE);
            } else {
                addButton3.setVisibility(GONE);
                nameLabel3.setVisibility(VISIBLE);
            }
        }

    }

}
