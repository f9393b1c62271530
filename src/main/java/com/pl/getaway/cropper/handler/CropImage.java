/*
 * ActivityBuilder packs the source uri and an options Bundle into an explicit intent, and
 * CropActivity reads the Bundle back by the same string keys to set up a CropImageView. On confirm
 * the activity cuts the window out, compresses it into the app's cache folder and returns an
 * ActivityResult with RESULT_OK. A failed cut or write instead returns RESULT_CANCELED with an
 * ActivityResult holding the error, so callers read the extra on both result codes. The cancel
 * button or an unreadable picture returns RESULT_CANCELED with no data at all.
 */
package com.pl.getaway.cropper.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture in CropImage.CropActivity: activity(uri) sets the options, start(activity)
 * opens it for request code 203, and the result intent holds an ActivityResult under
 * "CROP_IMAGE_EXTRA_RESULT" whose uri is the cropped file.
 */
public final class CropImage {
    /**
     * Callers match this code in onActivityResult to find the crop result.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Options are stored under the keys "cropShape", "fixAspectRatio", "autoZoomEnabled",
     * "paddingRatio", "reqWidth", "reqHeight" and "format". CropActivity reads the same literal
     * keys, so renaming one on only one side makes the activity fall back to that option's
     * default.
     */
    public static class ActivityBuilder {
        private final Uri source;
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            // Stores the enum name, which CropActivity turns back into a CropShape with valueOf.
            options.putString("cropShape", cropShape.name());
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean("fixAspectRatio", fixAspectRatio);
            return this;
        }

        /**
         * Kept for the callers; this cropper fits the picture to the screen without zooming.
         */
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            options.putBoolean("autoZoomEnabled", autoZoomEnabled);
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            // CropImageView clamps the ratio to 0 to 0.5, and the activity uses 0.1 when it is not
            // set.
            options.putFloat("paddingRatio", ratio);
            return this;
        }

        /**
         * Both values must be above zero for the cut to be rescaled; otherwise the cut keeps its
         * own pixel size. The cut is stretched to exactly this size, so an 800 x 800 cut with 400
         * x 200 comes back squashed to half its height ratio.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putInt("reqWidth", width);
            options.putInt("reqHeight", height);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            // The format also chooses the output file's extension: ".png" for PNG and ".jpg" for
            // every other format.
            options.putString("format", format.name());
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Activity activity) {
            // The result is delivered to this activity's onActivityResult under
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The outcome: the source picture and the cropped file (null uri with an error on failure).
     */
    public static class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final String error;

        public ActivityResult(Uri originalUri, Uri uri, String error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        /**
         * Fields are read in the order writeToParcel writes them (original uri, cropped uri,
         * error). Changing one order without the other mixes up the two uris and the error.
         */
        protected ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = in.readString();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public String getError() {
            return error;
        }

        public boolean isSuccessful() {
            // Success means only that no error text was set. The success path in cropAndFinish
            // always sets the uri of the written file.
            return error == null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeString(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The platform uses this to rebuild the result from the intent extra, through the Parcel
         * constructor.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }

    /**
     * Shows the picture in a CropImageView with cancel and confirm buttons; confirm writes the
     * cropped picture to the cache folder and returns it.
     */
    public static class CropActivity extends Activity {
        private CropImageView cropImageView;
        private Uri source;
        private Bundle options;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both extras are written by ActivityBuilder.getIntent.
            source = getIntent().getParcelableExtra(CROP_IMAGE_EXTRA_SOURCE);
            options = getIntent().getBundleExtra(CROP_IMAGE_EXTRA_OPTIONS);
            // With no options, every getter below returns its default: rectangle, no fixed ratio,
            // 0.1 padding, JPEG and the picture's own size.
            if (options == null) {
                options = new Bundle();
            }
            cropImageView = new CropImageView(this);
            // valueOf accepts only CropShape names, which is what setCropShape stores.
            cropImageView.setCropShape(CropImageView.CropShape.valueOf(options.getString("cropShape", CropImageView.CropShape.RECTANGLE.name())));
            cropImageView.setFixedAspectRatio(options.getBoolean("fixAspectRatio", false));
            cropImageView.setInitialCropWindowPaddingRatio(options.getFloat("paddingRatio", 0.1f));

            LinearLayout buttons = new LinearLayout(this);
            buttons.setGravity(Gravity.END);
            Button cancel = new Button(this);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                setResult(RESULT_CANCELED);
                finish();
            });
            Button confirm = new Button(this);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> cropAndFinish());
            buttons.addView(cancel);
            buttons.addView(confirm);

            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // A height of 0 with weight 1 gives the crop view all the height left over after the
            // wrap-content button row.
            root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Bitmap bitmap = null;
            // Try-with-resources closes the stream. Any exception while opening or decoding leaves
            // bitmap null, which leads to the toast and cancel below.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
                // Returning here skips handing a null picture to the view.
                return;
            }
            // The view may not have a size yet. CropImageView lays out the window again from
            // onSizeChanged once it does.
            cropImageView.setImageBitmap(bitmap);
        }

        private void cropAndFinish() {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(options.getString("format", Bitmap.CompressFormat.JPEG.name()));
            // Both sizes default to 0, which keeps the cut at the picture's pixel size.
            Bitmap cropped = cropImageView.getCroppedImage(options.getInt("reqWidth", 0), options.getInt("reqHeight", 0));
            Intent data = new Intent();
            // getCroppedImage returns null when the view has no picture or the fitted image has
            // zero width.
            if (cropped == null) {
                data.putExtra(CROP_IMAGE_EXTRA_RESULT, new ActivityResult(source, null, "crop failed"));
                setResult(RESULT_CANCELED, data);
                finish();
                return;
            }
            // The name is fixed for each extension in getCacheDir, so each crop replaces the
            // previous file of the same format. A caller that must keep a result has to copy it
            // before the next crop.
            File out = new File(getCacheDir(), "cropped" + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
            try (OutputStream stream = new FileOutputStream(out)) {
                // Quality 90 affects lossy formats such as JPEG; PNG is lossless. A failure to
                // open or write the file goes to the catch, which reports the exception message as
                // the error.
                cropped.compress(format, 90, stream);
                data.putExtra(CROP_IMAGE_EXTRA_RESULT, new ActivityResult(source, Uri.fromFile(out), null));
                setResult(RESULT_OK, data);
            } catch (Exception e) {
                data.putExtra(CROP_IMAGE_EXTRA_RESULT, new ActivityResult(source, null, e.getMessage()));
                setResult(RESULT_CANCELED, data);
            }
            // Finishing here covers both branches, so exactly one result is set before the
            // activity closes.
            finish();
        }
    }
}
