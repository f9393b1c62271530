package app.shared;

/**
 * 番茄状态改变的事件：show 为 true 时显示番茄状态弹层，false 时隐藏
 */
public class PomoStatusEvent {
    public boolean show;
    public boolean positive;
}
