// Stand-in for Google Play services' AppInviteInvitationResult (Play services is not served).
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {}
