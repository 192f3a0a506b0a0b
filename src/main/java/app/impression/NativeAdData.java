package app.impression;

/**
 * The native (VAST) data an ad may carry as its extra data.
 */
public class NativeAdData {
}
