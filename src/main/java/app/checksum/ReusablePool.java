/*
 * Adds an error flag and a fresh marker to the pool. The first setErrorFlag call clears fresh for
 * good, whatever value it passes.
 */
package app.checksum;

public final class ReusablePool extends ObjectPool
{
    private boolean fresh = true;
    private boolean errorFlag = false;

    public ReusablePool(int objectSize, int maxCount)
    {
        super(objectSize, maxCount);
    }

    public final int getCreated()
    {
        return created;
    }

    public final boolean isFresh()
    {
        return fresh;
    }

    public final boolean getErrorFlag()
    {
        return errorFlag;
    }

    public final void setErrorFlag(boolean flag)
    {
        fresh = false;
        errorFlag = flag;
    }
}
