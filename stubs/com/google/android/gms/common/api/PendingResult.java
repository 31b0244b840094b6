// Stand-in for Google Play services' PendingResult (Play services is not served): the stand-in
// APIs answer at once, so the result is ready when it is made.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
    private final R m_result;

    public PendingResult(R result)
    {
        m_result = result;
    }

    public R await()
    {
        return m_result;
    }

    public void setResultCallback(ResultCallback<? super R> callback)
    {
        callback.onResult(m_result);
    }
}
