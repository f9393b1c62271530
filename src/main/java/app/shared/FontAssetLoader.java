/*
 * Loads typefaces from the host view's assets under fonts/<family> plus the extension, and caches
 * them twice: by family for the raw asset, and by family and style for the styled result.
 * getTypeface checks the styled cache first, falls back to loadFont, derives the style with
 * applyStyle and stores the result. assets is taken from the callback only when it is a View;
 * otherwise it stays null.
 */
package app.shared;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class FontAssetLoader {
   public final AssetManager assets;
   /**
    * One reused key object: getTypeface sets its fields before each lookup instead of allocating a
    * new pair.
    */
   public final ValuePair<String> fontKey = new ValuePair<>();
   public final Map<ValuePair<String>, Typeface> styledFontCache = new HashMap<>();
   public final Map<String, Typeface> fontCache = new HashMap<>();
   public String extension = ".ttf";

   public FontAssetLoader(Drawable.Callback callback, @Nullable FontDelegate delegate) {
      if (!(callback instanceof View)) {
         Logger2.logDebug("LottieDrawable must be inside of a view for images to work.");
         assets = null;
         return;
      }

      assets = ((View)callback).getContext().getAssets();
   }

   public void setDelegate(@Nullable FontDelegate delegate) {
   }

   public final Typeface loadFont(String fontFamily) {
      Typeface font = fontCache.get(fontFamily);
      if (font != null) {
         return font;
      }
      // With the default extension, family "Sans" loads fonts/Sans.ttf.
      String path = "fonts/" + fontFamily + extension;
      font = Typeface.createFromAsset(assets, path);
      fontCache.put(fontFamily, font);
      return font;
   }

   public Typeface getTypeface(String fontFamily, String style) {
      fontKey.set(fontFamily, style);
      Typeface styledTypeface = styledFontCache.get(fontKey);
      if (styledTypeface != null) {
         return styledTypeface;
      }
      Typeface typeface = loadFont(fontFamily);
      typeface = applyStyle(typeface, style);
      styledFontCache.put(fontKey, typeface);
      return typeface;
   }

   public final Typeface applyStyle(Typeface typeface, String style) {
      // Matching is by case-sensitive substring: "Bold Italic" gives BOLD_ITALIC, "Regular" gives
      // NORMAL, and "bold" also gives NORMAL.
      boolean isItalic = style.contains("Italic");
      boolean isBold = style.contains("Bold");
      int typefaceStyle = Typeface.NORMAL;
      if (isItalic && isBold) {
         typefaceStyle = Typeface.BOLD_ITALIC;
      } else if (isItalic) {
         typefaceStyle = Typeface.ITALIC;
      } else if (isBold) {
         typefaceStyle = Typeface.BOLD;
      }
      // When the loaded typeface already has the wanted style, it is returned as is and
      // Typeface.create is skipped.
      if (typeface.getStyle() == typefaceStyle) {
         return typeface;
      }
      return Typeface.create(typeface, typefaceStyle);
   }
}
