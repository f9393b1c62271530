/*
 * Checked exception for application errors, created empty, with a message, or wrapping a cause.
 */
package app.shared;

/**
 * 系统自定义错误类
 */
public class AppException extends Exception {

    public AppException() {
    }

    public AppException(String detailMsg) {
        super(detailMsg);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }

}
