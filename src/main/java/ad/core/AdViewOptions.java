/*
 * Holds immutable view options for an ad, a muted-start flag and a layout gravity, set through the
 * nested Builder and copied once into final fields.
 */
package ad.core;

import androidx.core.view.GravityCompat;

// This class is immutable.
public final class AdViewOptions {

    private final boolean startMuted;
    private final int gravity;

    /**
     * Copies the builder's values, so changing the builder after build does not alter this object.
     */
    public AdViewOptions(final Builder builder) {
        this.startMuted = builder.startMuted;
        this.gravity = builder.gravity;
    }


    public int getGravity() {
        return this.gravity;
    }

    public boolean getStartMuted() {
        return startMuted;
    }

    public static final class Builder {
        private boolean startMuted;
        /**
         * Defaults to GravityCompat.START, while startMuted defaults to false.
         */
        private int gravity = GravityCompat.START;

        public AdViewOptions build() {
            return new AdViewOptions(this);
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }

}
