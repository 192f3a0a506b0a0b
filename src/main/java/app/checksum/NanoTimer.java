/*
 * Measures time with System.nanoTime. start sets the origin, elapsedNanos counts from it, and lap
 * counts from the previous lap or start.
 */
package app.checksum;

public final class NanoTimer
{
    private long startNanos;
    private long lapNanos;
    
    public NanoTimer start()
    {
        this.startNanos = System.nanoTime();
        this.lapNanos = startNanos;
        
        return this;
    }

    public long elapsedNanos()
    {
        return System.nanoTime() - startNanos;
    }

    public long lap()
    {
        long cur = System.nanoTime();
        long dif = cur - lapNanos;

        lapNanos = cur;

        return dif;
    }
}
