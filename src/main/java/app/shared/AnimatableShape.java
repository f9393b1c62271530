/*
 * Carries a shape name and an animated corner radius. It turns itself into drawable content by
 * passing itself, with the drawable and layer, to RoundedCornersContent. The composition argument
 * goes unused.
 */
package app.shared;

public class AnimatableShape implements ShapeContent {

        public final String name;

        public final KeyframeAnimation2<Float, Float> cornerRadius;

        public AnimatableShape(String name, KeyframeAnimation2<Float, Float> cornerRadius) {
                this.name = name;
                this.cornerRadius = cornerRadius;
        }

        @Override
        public Content toContent(com.airbnb.lottie.LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, BaseLayer layer) {
                return new RoundedCornersContent(drawable, layer, this);
        }

        public String getName() {
                return this.name;
        }

        public KeyframeAnimation2<Float, Float> getCornerRadius() {
                return this.cornerRadius;
        }
}
