// Stand-in for okio 1.x's Timeout under the name the alrilin copy (RealBufferedSink) uses: it is one.
package alrilin;

public class Timeout extends okio.Timeout {
}
