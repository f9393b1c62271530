/*
 * Supplies extra request headers for a RequestData; the result may be null.
 */
package app.shared;

import androidx.annotation.Nullable;

import java.util.Map;

public interface HeadersProvider {
    @Nullable
    Map<? extends String, ? extends String> getHeaders(RequestData requestData);
}
