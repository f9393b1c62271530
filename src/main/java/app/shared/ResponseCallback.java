/*
 * Callback with one method for a received response and one for a failure, each given the
 * originating ApiCall.
 */
package app.shared;

public interface ResponseCallback<T> {
   void onResponse(ApiCall<T> call, Request2<T> response);

   void onFailure(ApiCall<T> call, Throwable throwable);
}
