package app.shared;

/**
 * Receives transfer events: queued, completed, failed with a code, or failed, each with its
 * callback.
 */
public interface TransferListener {

    void onQueued(ParserCallback callback);

    void onCompleted(ParserCallback callback);

    void onErrorWithCode(ParserCallback callback, int code, Exception e);

    void onFailed(ParserCallback callback, Exception e);
}
