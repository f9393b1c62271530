/*
 * Holds a loaded animation's data: bounds, frame range and rate, layers by list, by id and by
 * precomp asset id, image assets, glyphs, fonts and markers, plus a warning set and an operation
 * counter. init stores all of it in one call, and loaded is a separate flag set through setLoaded.
 * Until init runs, the collection fields are null, so findLayer, getLayerById, getPrecompLayers
 * and toString would throw NullPointerException. Getters return the stored references directly, so
 * callers share the same collections.
 */
package app.shared;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AnimationComposition {

    /**
     * Created with the object, so it can be used before init; setPerformanceTrackingEnabled
     * toggles it.
     */
    public final RenderStatsTracker performanceTracker = new RenderStatsTracker();
    /**
     * Because this is a set, a repeated warning is stored once, even though addWarning logs it
     * every time.
     */
    public final HashSet<String> warnings = new HashSet<>();
    public Map<String, List<LayerModel>> precompMap;
    public Map<String, ImageAsset> imageAssets;
    public float frameRate;
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public SparseArrayCompat<GlyphInfo> characters;
    public LongSparseArray<LayerModel> layersById;
    public Map<String, FontInfo> fonts;
    /**
     * Filled from init's markers argument; findLayer searches it.
     */
    public List<TimelineMarker> layers;
    public List<LayerModel> layerList;
    /**
     * Only addOpCount increases it; init does not reset it.
     */
    public int opCount = 0;
    public boolean loaded;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addWarning(String warning) {
        AnimationLogger.logDebug(warning);
        warnings.add(warning);
    }

    public Rect getBounds() {
        return bounds;
    }

    public SparseArrayCompat<GlyphInfo> getCharacters() {
        return characters;
    }

    /**
     * Converts frames to milliseconds and truncates through the long cast: 100 frames at 24 fps is
     * 100 / 24 * 1000 = 4166.67, returned as 4166.0.
     */
    public float getDuration() {
        return (long) (getDurationFrames() / frameRate * 1000);
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    public Map<String, FontInfo> getFonts() {
        return fonts;
    }

    /**
     * Passes startFrame, endFrame and the argument to ClampUtils.lerp, placing a progress value on
     * the frame range.
     */
    public float interpolate(float variable) {
        return ClampUtils.lerp(startFrame, endFrame, variable);
    }

    public float getFrameRate() {
        return frameRate;
    }

    public Map<String, ImageAsset> getImageAssets() {
        return imageAssets;
    }

    public List<LayerModel> getLayerList() {
        return layerList;
    }

    /**
     * A linear scan that returns the first marker whose matchesName accepts the name, or null when
     * none does; list order decides which match wins.
     */
    @Nullable
    public TimelineMarker findLayer(String name) {
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            TimelineMarker layer = layers.get(i);
            if (layer.matchesName(name)) {
                return layer;
            }
        }
        return null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getOpCount() {
        return opCount;
    }

    public RenderStatsTracker getPerformanceTracker() {
        return performanceTracker;
    }

    /**
     * Returns null when no precomposition is registered under assetId.
     */
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<LayerModel> getPrecompLayers(String assetId) {
        return precompMap.get(assetId);
    }

    public float getStartFrame() {
        return startFrame;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isLoaded() {
        return loaded;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addOpCount(int deltaOpCount) {
        opCount += deltaOpCount;
    }

    /**
     * Stores every argument by reference, without copying or checking it. It must run before the
     * lookup methods. Calling it again replaces all collections but keeps warnings, opCount and
     * loaded.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void init(Rect bounds, float startFrame, float endFrame,
                     float frameRate, List<LayerModel> layerList,
                     LongSparseArray<LayerModel> layerMap,
                     Map<String, List<LayerModel>> precomps,
                     Map<String, ImageAsset> imageAssets,
                     SparseArrayCompat<GlyphInfo> characters,
                     Map<String, FontInfo> fonts,
                     List<TimelineMarker> markers) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layerList = layerList;
        this.layersById = layerMap;
        this.precompMap = precomps;
        this.imageAssets = imageAssets;
        this.characters = characters;
        this.fonts = fonts;
        this.layers = markers;
    }

    /**
     * Returns null for an id that is not in the array.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public LayerModel getLayerById(long id) {
        return layersById.get(id);
    }

    /**
     * Produces a header line followed by each layerList entry's describe output, each prefixed
     * with one tab.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (LayerModel layer : layerList) {
            sb.append(layer.describe("\t"));
        }
        return sb.toString();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPerformanceTrackingEnabled(boolean enabled) {
        performanceTracker.setEnabled(enabled);
    }

}
