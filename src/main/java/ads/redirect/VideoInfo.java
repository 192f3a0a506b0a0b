package ads.redirect;

/**
 * Renditions of an ad video.
 */
public class VideoInfo {

    public static class Quality {
        private final String resolution;

        /**
         * @param resolution "720p", "720p/30" (height, then frame rate) or "AUTO"
         */
        public Quality(String resolution) {
            this.resolution = resolution;
        }

        public String getResolution() {
            return resolution;
        }
    }
}
