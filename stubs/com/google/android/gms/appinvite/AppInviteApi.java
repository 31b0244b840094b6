// Stand-in for Google Play services' AppInviteApi (Play services is not served): it finds the
// invitation in the intent that opened the activity.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi
{
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink)
    {
        Intent intent = activity.getIntent();
        final Status status = null != intent && intent.hasExtra(PlayDevice.EXTRA_INVITATION_ID)
                ? new Status(CommonStatusCodes.SUCCESS, null)
                : new Status(CommonStatusCodes.ERROR, "No invitation");

        return new PendingResult<AppInviteInvitationResult>(new AppInviteInvitationResult() {
            @Override
            public Status getStatus() { return status; }
        });
    }
}
