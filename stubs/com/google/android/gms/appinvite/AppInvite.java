// Stand-in for Google Play services' AppInvite (Play services is not served).
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite
{
    public static final Api API = new Api(false);
    public static final AppInviteApi AppInviteApi = new AppInviteApi();
}
