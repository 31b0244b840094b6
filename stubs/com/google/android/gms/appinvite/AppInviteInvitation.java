// Stand-in for Google Play services' AppInviteInvitation (Play services is not served): the invite
// screen and the reading of its answer.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.PlayDevice;

public final class AppInviteInvitation
{
    // The action of the invite screen.
    public static final String ACTION_INVITE = "com.google.android.gms.appinvite.INVITE";

    public static final class IntentBuilder
    {
        private final Intent m_intent;

        public IntentBuilder(CharSequence title)
        {
            m_intent = new Intent(ACTION_INVITE).putExtra("title", title);
        }

        public IntentBuilder setMessage(CharSequence message)
        {
            m_intent.putExtra("message", message);
            return this;
        }

        public Intent build()
        {
            return new Intent(m_intent);
        }
    }

    // The ids of the invitations that the invite screen sent; none unless it answered RESULT_OK.
    public static String[] getInvitationIds(int resultCode, Intent result)
    {
        String[] ids = null;
        if( resultCode == Activity.RESULT_OK && null != result )
            ids = result.getStringArrayExtra(PlayDevice.EXTRA_INVITATION_IDS);
        return null != ids ? ids : new String[0];
    }
}
