/*
 * Collects content items and applies each one to a single shared Path through ContentRenderer,
 * walking the list from the last item added back to the first.
 */
package app.shared;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup {

    public final List<ContentItem> items = new ArrayList<>();

    public void addItem(ContentItem contentItems) {
        this.items.add(contentItems);
    }

    public void applyTo(Path result) {

        for (int i = items.size() - 1; i >= 0; i--) {

            ContentItem contentItem = items.get(i);

            ContentRenderer.applyToPath(result, contentItem);
        }
    }
}
