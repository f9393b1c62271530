/*
 * Draws a colour wheel on the configured canvas as rings of dots, with hue from each dot's angle,
 * saturation from its distance to the centre and the configured brightness, and records every dot
 * in the inherited points list.
 */
package app.shared;

import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelRenderer extends WheelBase {

  public Paint paint = CheckerboardUtil.builder()
    .build();
  public float[] hsv = new float[3];

  @Override public void drawWheel() {
    int index = 0;
    int size = points.size();

    float xCenter = config.canvas.getWidth() / 2f;

    int layers = config.layers;
    float radius = config.radius;

    for (int i = 0; i < layers; i++) {
      float R = i / (float) (layers - 1) * radius;
      int count = pointCountFor(R, config.dotRadius);
      for (int b = 0; b < count; b++) {
        // Even-indexed rings are shifted by half a dot step, so neighbouring rings stagger.
        double Teta = (double) b * (2 * Math.PI) / (double) count + (((Math.PI) / (double) count)) * (double) ((i + 1) % 2);
        float X = (float) (R * Math.cos(Teta)) + xCenter;
        float Y = (float) (R * Math.sin(Teta)) + xCenter;

        // The angle in degrees becomes the hue; e.g. a dot at R = radius/2 straight below the
        // centre (pi/2) gets hue 90 and saturation 0.5.
        hsv[0] = (float) (Teta * 180.0 / Math.PI);
        hsv[1] = R / radius;
        hsv[2] = config.brightness;
        int color = Color.HSVToColor(hsv);

        paint.setColor(color);
        paint.setAlpha(alpha());

        config.canvas.drawCircle(X, Y, config.dotRadius - config.dotPadding,
          paint);

        // Existing points are updated in place; new ones are appended only when this draw has more
        // dots than the list holds.
        if (index >= size) {
          points.add(new com.flask.colorpicker.ColorCircle(X, Y, hsv));
        } else {
          points.get(index).set(X, Y, hsv);
        }
        index++;
      }
    }
  }
}
