// Stand-in for Google Play services' GoogleApiClient (Play services is not served): it connects
// at once to the PlayDevice, or fails with the device's error code.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient
{
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    public interface ConnectionCallbacks
    {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final Map<Api, Object> m_apis = new HashMap<Api, Object>();
        private final List<ConnectionCallbacks> m_callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> m_failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {}

        public Builder addApi(Api api)
        {
            return addApi(api, null);
        }

        public Builder addApi(Api api, Object options)
        {
            m_apis.put(api, options);
            return this;
        }

        /**
         * The view is ignored in this stub, while Play services uses it to place its Games
         * pop-ups.
         */
        public Builder setViewForPopups(View view)
        {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            m_callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            m_failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }

    private final Builder m_builder;
    private boolean m_connected = false;

    private GoogleApiClient(Builder builder)
    {
        m_builder = builder;
    }

    // The options that the API was added with.
    public Object getApiOptions(Api api)
    {
        return m_builder.m_apis.get(api);
    }

    public void connect()
    {
        connect(SIGN_IN_MODE_OPTIONAL);
    }

    /**
     * The sign-in mode is ignored and the listeners run before connect returns, unlike Play
     * services, which connects asynchronously and calls back later on the main thread.
     */
    public void connect(int signInMode)
    {
        int error = PlayDevice.playServicesError;
        if( error != ConnectionResult.SUCCESS )
        {
            for( OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(m_builder.m_failedListeners) )
                listener.onConnectionFailed(new ConnectionResult(error));
            return;
        }

        m_connected = true;
        for( ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(m_builder.m_callbacks) )
            callbacks.onConnected(null);
    }

    public void disconnect()
    {
        m_connected = false;
    }

    public boolean isConnected()
    {
        return m_connected;
    }

    // Connections finish at once, so the client is never left connecting.
    public boolean isConnecting()
    {
        return false;
    }

    public boolean hasConnectedApi(Api api)
    {
        return m_connected && m_builder.m_apis.containsKey(api) &&
                (!api.isSignInRequired() || null != PlayDevice.account);
    }
}
