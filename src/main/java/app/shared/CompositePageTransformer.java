/*
 * Combines several page transformers into one by calling each with the same position and page, in
 * list order.
 */
package app.shared;

import android.view.View;

import java.util.List;

/**
 * Utility class to compose multiple {@link PageTransformer}s to one.
 */
public class CompositePageTransformer implements PageTransformer {

    /**
     * The caller's list is kept by reference, so later changes to it affect which transformers
     * run.
     */
    public List<PageTransformer> transformers;

    public CompositePageTransformer(List<PageTransformer> transformers) {
        this.transformers = transformers;
    }

    @Override
    public void transformPage(float position, View page) {
        for (PageTransformer transformer : transformers) {
            transformer.transformPage(position, page);
        }
    }
}
