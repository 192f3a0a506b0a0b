package ad.action;

public class PlaybackOptions{
    public boolean handled;
    public boolean shouldReport;
    public boolean finished;

    /**
     * handled is fixed by the builder's constructor, and shouldReport defaults to true because the
     * builder has no setter for it.
     */
    public PlaybackOptions(OptionsBuilder builder) {
        this.handled = builder.autoStart;
        this.finished = builder.enabled;
        this.shouldReport = builder.preload;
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
