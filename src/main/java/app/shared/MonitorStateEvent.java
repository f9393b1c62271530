/*
 * Event that carries one int monitor state to its receivers.
 */
package app.shared;

/**
 * 监督器状态改变的事件，屏保界面收到后刷新倒计时状态
 */
public class MonitorStateEvent {
    public int state;
}
