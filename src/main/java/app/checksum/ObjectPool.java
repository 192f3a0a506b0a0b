/*
 * Hands out at most maxCount ReflectUtils objects of one size through two queues. Idle objects are
 * created lazily and wait in idleQueue. recycle passes objects to returnQueue for acquireReturned
 * to take, and restore puts them back in idleQueue.
 */
package app.checksum;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ObjectPool
{
    protected int created;

    protected final BlockingQueue<ReflectUtils> returnQueue = new LinkedBlockingQueue<>();
    protected final BlockingQueue<ReflectUtils> idleQueue = new LinkedBlockingQueue<>();
    protected final int objectSize;
    protected final int maxCount;

    public ObjectPool(int objectSize, int maxCount)
    {
        this.objectSize = objectSize;
        this.maxCount = maxCount;
    }

    public final ReflectUtils acquire(int timeout) throws InterruptedException
    {
        synchronized (this)
        {
            // The check and the count happen under the lock, so created stays at or below
            // maxCount. The wait below runs outside the lock, so waiting callers never block each
            // other.
            if (idleQueue.isEmpty() && created < maxCount)
            {
                ReflectUtils next = ReflectUtils.create(objectSize);

                idleQueue.add(next);

                ++created;
            }
        }

        // Returns null if no idle object arrives within timeout milliseconds.
        return idleQueue.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public final ReflectUtils acquireReturned(int timeout) throws InterruptedException
    {
        return returnQueue.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public final void recycle(ReflectUtils object)
    {
        returnQueue.add(object);
    }

    public final void restore(ReflectUtils object)
    {
        idleQueue.add(object);
    }
}
