/*
 * Checked exception that carries only a message string, passed straight to Exception.
 */
package app.shared;

public class AnimationException extends Exception {
   private static final long serialVersionUID = 1L;

   public AnimationException(String message) {
      super(message);
   }
}
