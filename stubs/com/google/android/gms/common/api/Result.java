// Stand-in for Google Play services' Result (Play services is not served).
package com.google.android.gms.common.api;

public interface Result
{
    Status getStatus();
}
