package ad.action;

public class PlaybackOptions{
    public boolean autoStart;
    public boolean preload;
    public boolean repeat;

    /**
     * autoStart is fixed by the builder's constructor, and preload defaults to true because the
     * builder has no setter for it.
     */
    public PlaybackOptions(OptionsBuilder builder) {
        this.autoStart = builder.autoStart;
        boolean enabled = builder.enabled;
        this.preload = builder.preload;
    }

    public static class OptionsBuilder {
        private final boolean autoStart;
        private boolean preload = true;
        private boolean enabled;

        public OptionsBuilder(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public OptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PlaybackOptions build() {
            return new PlaybackOptions(this);
        }

    }
}
