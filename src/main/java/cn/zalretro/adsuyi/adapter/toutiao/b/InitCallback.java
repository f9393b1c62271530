package cn.zalretro.adsuyi.adapter.toutiao.b;

/**
 * Receives the outcome of SDK initialization through exactly one of its two methods.
 */
public interface InitCallback {
    /**
     * 初始化成功
     */
    void success();

    /**
     * 初始化失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void fail(int code, String msg);
}
