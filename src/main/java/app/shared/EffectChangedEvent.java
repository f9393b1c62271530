/*
 * Carries one bodyType string, set on construction, to whoever receives the event.
 */
package app.shared;

/**
 * 商品生效类型改变的事件
 */
public class EffectChangedEvent {
    public String bodyType;

    public EffectChangedEvent(String bodyType) {
        this.bodyType = bodyType;
    }
}
