package ads.dns;

/**
 * Phases of an HTTP call, as reported to DnsCacheManager.trackHttpResult.
 */
public class DnsTrace {
    public enum TraceStep {
        /** A response under 400 arrived. */
        Success,
        /** The TCP connection was being made. */
        ConnectStart,
        /** The TLS handshake was being made. */
        ConnectSStart,
        /** A response of 400 or more arrived. */
        ResponseEnd
    }
}
