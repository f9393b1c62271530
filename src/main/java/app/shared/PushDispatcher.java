/*
 * Contract for a handler that names its topic and dispatches incoming push messages.
 */
package app.shared;

public interface PushDispatcher
{
    String getTopic();

    void dispatch(PushController pushController, com.xiaomi.push.q0 pushMessage, PushListener pushListener);
}
