// Stand-in for Google Play services' OptionalPendingResult (Play services is not served).
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R>
{
    public OptionalPendingResult(R result)
    {
        super(result);
    }

    public boolean isDone()
    {
        return true;
    }

    public R get()
    {
        return await();
    }
}
