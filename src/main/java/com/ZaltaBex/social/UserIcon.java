/*
 * Holds one player's image load and reports its outcome to a LoginListener. Each new object
 * replaces the static map entry for its id, and Notify passes the object to the listener and then
 * removes its own entry.
 */
package com.ZaltaBex.social;

import com.ZaltaBex.util.ImageLoadRequest;

import java.util.HashMap;

public class UserIcon extends ImageLoadRequest
{
    public String UserID = "";

    private LoginListener m_listener = null;
    /**
     * Keeps the newest request for each id referenced until that request notifies.
     */
    private static HashMap<String, UserIcon> sm_requests = new HashMap<String, UserIcon>();

    private static final String TAG = "GP.Social.login";

    public UserIcon(
            final String userId,
            final LoginListener listener)
    {
        UserID = userId;
        m_listener = listener;

        sm_requests.put(UserID, this);
    }

    @Override
    protected void Notify(boolean success)
    {
        if( null != m_listener )
            m_listener.OnImageLoaded(success, this);

        // A newer request for the same id keeps its entry.
        if( sm_requests.get(UserID) == this )
            sm_requests.remove(UserID);
    }
}
