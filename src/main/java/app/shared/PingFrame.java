/*
 * Ping frame preset with command PING, id "0" and flags 0. While its payload is empty it writes
 * nothing and reports size 0; otherwise it defers to BaseFrame.
 */
package app.shared;

import java.nio.ByteBuffer;

public final class PingFrame extends BaseFrame {
   public PingFrame() {
      setCommand("PING", null);
      setId("0");
      setFlags(0);
   }

   @Override
   public ByteBuffer write(ByteBuffer buffer) {
      if (getPayload().length == 0) {
         return buffer;
      }
      return super.write(buffer);
   }

   @Override
   public int size() {
      if (getPayload().length == 0) {
         return 0;
      }
      return super.size();
   }
}
