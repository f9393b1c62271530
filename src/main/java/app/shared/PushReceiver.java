/*
 * Push callback that hands each message's payload to h on the object returned by
 * com.xiaomi.push.p0.a(), dropping messages without a payload.
 */
package app.shared;

public class PushReceiver extends MessageDispatcher.Callback
{
    public PushReceiver(com.xiaomi.push.p0 owner) {}
    
    @Override
    public void onReceiveMessage(BinaryMessage message)
    {
        if (!message.hasPayload()) {
            return;
        }
        com.xiaomi.push.p0.a().h(message.getPayload());
    }
}
