/*
 * A plain holder whose only state is the path given at construction.
 */
package app.shared;

/**
 * 屏保图片设置完成的事件
 */
public class ImageSetEvent {
    public String path;

    public ImageSetEvent(String path) {
        this.path = path;
    }
}
