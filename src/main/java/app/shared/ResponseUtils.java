/*
 * Closes the underlying source of a response body, unless the response is of the OK_HTTP_RESPONSE
 * type or any link down to the source is null. A failure while closing is logged, not thrown.
 */
package app.shared;

public final class ResponseUtils {
    public static void closeSource(ResponseBody responseBody, Response response) {
        if (response.getResponseType() != ResponseType.OK_HTTP_RESPONSE && responseBody != null
                && responseBody.getBody() != null && responseBody.getBody().getSource() != null) {
            try {
                //noinspection resource
                responseBody.getBody().getSource().close();
            } catch (Exception e) {
                ErrorLogger.log("Unable to close source data");
            }
        }
    }
}
