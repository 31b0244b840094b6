package com.ZaltaBex.player;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's activity. It hands each activity result to the listener added for its request code.
 */
public class ZaltaBexActivity extends UnityPlayerActivity
{
    // Listeners are added from the caller's thread and used on the UI thread.
    private final Map<Integer, ActivityResultListener> m_activityListeners =
            Collections.synchronizedMap(new HashMap<Integer, ActivityResultListener>());

    public void AddActivityListener(int requestCode, ActivityResultListener listener)
    {
        m_activityListeners.put(requestCode, listener);
    }

    public void RemoveActivityListener(int requestCode)
    {
        m_activityListeners.remove(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        ActivityResultListener listener = m_activityListeners.get(requestCode);
        if( null != listener )
            listener.handleResult(requestCode, resultCode, data);
    }
}
