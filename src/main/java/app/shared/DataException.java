/*
 * An AppException built from a message or a cause. The code-only constructor falls back to the
 * parent's no-argument constructor.
 */
package app.shared;

public class DataException extends AppException {

	public DataException(int code) {
	}

	public DataException(int code, String err) {
		super(err);
	}

	public DataException(int code, Throwable cause) {
		super(cause);
	}

	public DataException(String err){
		super(err);
	}
}
