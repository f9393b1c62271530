/*
 * Maps an exception from a GSLB request, connection, bind or channel step to an ErrorInfo holding
 * a code and, for the catch-all codes, a message. Each map method runs the same pipeline:
 * touchException rejects a null argument, a StreamException carrying a wrapped throwable is
 * replaced by that throwable, and the number from ErrorCodes.getErrorCode picks the code. The GSLB
 * and connection paths add that number to a base code's a() value and pass the sum to e0.b, while
 * the bind and channel paths choose from a fixed switch. The class holds no fields, so calls share
 * no state.
 */
package app.shared;

import com.xiaomi.push.e0;

import java.net.UnknownHostException;

/**
 * 从异常到错误码的映射类
 *
 */
public final class ErrorMapper {

    /**
     * Mutable result holder; each map call builds a fresh instance, and message stays null unless
     * a catch-all code was chosen.
     */
    public static class ErrorInfo {

        /**
         * 错误码
         */
        public e0 code;

        /**
         * 补充的错误信息
         */
        public String message;
    }

    /**
     * 从GSLB请求失败的Exception到错误码的映射
     */
    public static ErrorInfo mapGslbError(Exception e) {
        ErrorInfo info = new ErrorInfo();

        Throwable t = e;
        // Runs before anything else reads e, so a null argument fails at this point with
        // NullPointerException.
        touchException(e);

        // 根据前一个异常确定真正的异常，拿到内部真正的异常
        if (e instanceof StreamException) {
            StreamException streamException = (StreamException)e;
            if (streamException.getWrappedThrowable() != null) {
                // From here on only the wrapped throwable drives the name, message and error code;
                // a StreamException without one is mapped as itself.
                t = streamException.getWrappedThrowable();
            }
        }

        // 获得真正的异常以及异常信息

        // 获取异常类型
        String eName = t.getClass().getSimpleName();
        String eMessage2 = t.getMessage();
        if (t.getCause() != null) {
            // The cause's message wins whenever a cause exists, even when that message is null.
            eMessage2 = t.getCause().getMessage();
        }
        /**
         * 错误异常的代码
         */
        int errorCode = ErrorCodes.getErrorCode(t);

        // 1. 有错误码时映射为错误码
        if (errorCode != 0) {
            // The error code acts as an offset from GSLB_REQUEST_SUCCESS.a(); an error code of 3,
            // for example, passes GSLB_REQUEST_SUCCESS.a() + 3 to e0.b.
            info.code = e0.b(e0.GSLB_REQUEST_SUCCESS.a() + errorCode);
        }

        // 2. 若无法映射为已知错误，归为其他错误
        if (info.code == null) {
            // Reached when errorCode is zero, or when e0.b yields null for the sum.
            info.code = e0.GSLB_TCP_ERR_OTHER;
        }
        // 3. 发生其他错误时附带异常信息
        if (info.code == e0.GSLB_TCP_ERR_OTHER) {
            // Compared by identity, so the message is also attached when the offset itself lands
            // on GSLB_TCP_ERR_OTHER.
            info.message = eName + ":" + eMessage2;
        }

        return info;
    }

    /**
     * 从连接失败的Exception到错误码的映射
     */
    public static ErrorInfo mapConnectionError(Exception e) {
        ErrorInfo info = new ErrorInfo();

        Throwable t = e;
        touchException(e);
        // 获得真正的异常及异常信息
        // 0. 如果前面得到的异常是StreamException，并且有output（即存在一个内部异常），那么选择这个真正的异常
        if (e instanceof StreamException) {
            StreamException e2 = (StreamException)e;
            if (e2.getWrappedThrowable() != null) {
                t = e2.getWrappedThrowable();
            }
        }

        String eMessage2 = t.getMessage();
        if (t.getCause() != null) {
            eMessage2 = t.getCause().getMessage();
        }

        int errorCode = ErrorCodes.getErrorCode(t);

        String eName = t.getClass().getSimpleName();

        // 0. 底层抛出的异常，没有异常码说明是xmpp连接异常，
        if (errorCode == 0) {
            // A zero code is never passed to e0.b on this path; it maps straight to CONN_XMPP_ERR,
            // which then gets a message below.
            info.code = e0.CONN_XMPP_ERR;
        } else {
            info.code = e0.b(e0.CONN_SUCCESS.a() + errorCode);
            // The BOSH code is narrowed to CONN_BOSH_UNKNOWNHOST only when the immediate cause is
            // an UnknownHostException, and that narrowed code carries no message.
            if (info.code == e0.CONN_BOSH_ERR) {
                Throwable cause = t.getCause();
                if (cause != null && cause instanceof UnknownHostException) {
                    // UnkownhostException 说明可能是地址不可到达
                    info.code = e0.CONN_BOSH_UNKNOWNHOST;
                }
            }
        }
        // 3. 发生其他错误时附带异常信息
        if (info.code == e0.CONN_TCP_ERR_OTHER || info.code == e0.CONN_XMPP_ERR || info.code == e0.CONN_BOSH_ERR) {
            // Any code other than these three, including CONN_BOSH_UNKNOWNHOST, leaves message
            // null.
            info.message = eName + ":" + eMessage2;
        }

        return info;
    }

    /**
     * 从BindFailed的Exception到错误码的映射
     */
    public static ErrorInfo mapBindError(Exception e) {
        ErrorInfo info = new ErrorInfo();

        Throwable t = e;
        touchException(e);
        // 0. 如果前面得到的异常是StreamException，并且有output（即存在一个内部异常），那么选择这个真正的异常
        if (e instanceof StreamException) {
            StreamException e2 = (StreamException)e;
            if (e2.getWrappedThrowable() != null) {
                t = e2.getWrappedThrowable();
            }
        }
        String eMessage = t.getMessage();
        if (t.getCause() != null) {
            eMessage = t.getCause().getMessage();
        }

        int errorCode = ErrorCodes.getErrorCode(t);
        String eName = t.getClass().getSimpleName();

        // 根据错误码映射为绑定错误，未知错误码归为xmpp错误
        switch (errorCode) {
            // 499 is the BOSH case; the item-not-found prefix narrows it, and the prefix test
            // reads the cause's message when a cause exists.
            case 499:
                info.code = e0.BIND_BOSH_ERR;
                if (eMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    info.code = e0.BIND_BOSH_ITEM_NOT_FOUND;
                }
                break;
            case 105:
                info.code = e0.BIND_TCP_READ_TIMEOUT;
                break;
            case 109:
                info.code = e0.BIND_TCP_CONNRESET;
                break;
            case 110:
                info.code = e0.BIND_TCP_BROKEN_PIPE;
                break;
            case 199:
                info.code = e0.BIND_TCP_ERR;
                break;
            default:
                // Every other value, zero included, becomes BIND_XMPP_ERR.
                info.code = e0.BIND_XMPP_ERR;
        }

        // 3. 发生其他错误时附带异常信息
        if (info.code == e0.BIND_TCP_ERR || info.code == e0.BIND_XMPP_ERR || info.code == e0.BIND_BOSH_ERR) {
            // Only the generic TCP, XMPP and plain BOSH codes carry eName:eMessage; errorCode 109,
            // for example, yields BIND_TCP_CONNRESET with a null message.
            info.message = eName + ":" + eMessage;
        }

        return info;
    }

    /**
     * 从ChannelFailed的Exception到错误码的映射
     */
    public static ErrorInfo mapChannelError(Exception e) {
        ErrorInfo info = new ErrorInfo();

        Throwable t = e;
        touchException(e);
        // 0. 如果前面得到的异常是StreamException，并且有output（即存在一个内部异常），那么选择这个真正的异常
        if (e instanceof StreamException) {
            StreamException e2 = (StreamException)e;
            if (e2.getWrappedThrowable() != null) {
                t = e2.getWrappedThrowable();
            }
        }
        // Unlike the other three paths, this one reads only t's own message and ignores any cause,
        // so both the prefix test and the attached text use it.
        String eMessage = t.getMessage();

        int errorCode = ErrorCodes.getErrorCode(t);
        String eName = t.getClass().getSimpleName();

        // 根据错误码映射为通道错误，未知错误码归为xmpp异常
        switch (errorCode) {
            case 499:
                info.code = e0.CHANNEL_BOSH_EXCEPTION;
                if (eMessage.startsWith("Terminal binding condition encountered: item-not-found")) {
                    info.code = e0.CHANNEL_BOSH_ITEMNOTFIND;
                }
                break;
            case 105:
                info.code = e0.CHANNEL_TCP_READTIMEOUT;
                break;
            case 109:
                info.code = e0.CHANNEL_TCP_CONNRESET;
                break;
            case 110:
                info.code = e0.CHANNEL_TCP_BROKEN_PIPE;
                break;
            case 199:
                info.code = e0.CHANNEL_TCP_ERR;
                break;
            default:
                info.code = e0.CHANNEL_XMPPEXCEPTION;
        }

        // 3. 发生其他错误时附带异常信息
        if (info.code == e0.CHANNEL_TCP_ERR || info.code == e0.CHANNEL_XMPPEXCEPTION || info.code == e0.CHANNEL_BOSH_EXCEPTION) {
            info.message = eName + ":" + eMessage;
        }

        return info;
    }

    /**
     * Each map method calls this first; for a non-null argument it returns without changing
     * anything.
     */
    public static void touchException(Exception e) {
        // 空值检查：e 为 null 时抛出 NullPointerException
        e.getClass();
    }
}
