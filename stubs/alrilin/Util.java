// Stand-in for okio 1.x's internal Util under the name the alrilin copy (RealBufferedSink) uses.
package alrilin;

final class Util {
    private Util() {
    }

    /** Throws t as it is, checked or not. */
    static void sneakyRethrow(Throwable t) {
        Util.<Error>sneakyThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
