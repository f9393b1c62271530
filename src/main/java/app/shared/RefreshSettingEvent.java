/*
 * Carries an optional class filter; the no-argument constructor leaves it null, which targets
 * every card.
 */
package app.shared;

/**
 * 设置刷新的事件；targetClass 为 null 时所有卡片刷新，否则只有该类的实例刷新
 */
public class RefreshSettingEvent {
    public Class targetClass;

    public RefreshSettingEvent() {
    }

    public RefreshSettingEvent(Class targetClass) {
        this.targetClass = targetClass;
    }
}
