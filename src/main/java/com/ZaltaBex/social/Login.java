/*
 * Wraps one Google Play services client for a Unity game: sign-in that yields a server auth code
 * and an ID token, Games player lookups, and app invites. Authenticate builds the shared
 * GoogleApiClient once and connects it, and onConnected then runs a silent sign-in that can fall
 * back to an interactive sign-in activity. handleSignInResult stores the tokens and reports the
 * outcome to the LoginListener. Connection failures go through a resolution activity or an error
 * dialog, guarded by m_resolvingError. Setup has to run first so that the host activity routes
 * this class's request codes back to handleResult.
 */
package com.ZaltaBex.social;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ZaltaBex.player.ActivityResultListener;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.ZaltaBex.util.LogUtils;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class Login
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ActivityResultListener
{
    static final String TAG = "GP.Social.Login";

    /**
     * Values for LoadUserImage's imageType: 0 selects the icon URI and 1 the hi-res URI; any other
     * value loads no URI.
     */
    public static final int IMAGE_SMALL = 0;
    public static final int IMAGE_NORMAL = 1;

    /**
     * Lets other components receive the client as soon as it exists (see
     * RegisterApiClientCreatedHandler) without polling for it.
     */
    public interface ApiClientCreatedHandler
    {
        void OnApiClientCreated(final GoogleApiClient client);
    }

    /**
     * Created lazily by Instance on its first call. Every caller then shares this one object, with
     * its client, tokens and listener.
     */
    private static Login instance = null;

    // Singleton
    public static Login Instance()
    {
        Log.i(TAG, "Login Instance");
        if( null == instance )
        {
            instance = new Login();
        }

        return instance;
    }

    /**
     * Protected, so code outside the package and its subclasses obtains the object only through
     * Instance.
     */
    protected Login() {}

    // This is the object we use to communicate with the various Google APIs
    private GoogleApiClient m_GoogleApiClient = null;

    /**
     * True from the moment a resolution activity is started until onErrorHandled or the
     * SendIntentException catch clears it. While true, Authenticate skips connecting and
     * onConnectionFailed ignores further failures.
     */
    private boolean m_resolvingError = false;
    /**
     * Set by requireSignIn and cleared once a sign-in result is handled. It makes
     * handleSignInResult report a failure instead of launching the sign-in activity a second time.
     */
    private boolean m_waitingForSignIn = false;
    /**
     * Server auth code from the last successful sign-in. An empty string means none, and
     * IsLoggedIn needs both this and m_idToken to be non-empty.
     */
    private String m_authToken = "";
    private String m_idToken = "";

    // Listener for callbacks
    private LoginListener m_listener = null;
    /**
     * Handlers are never removed. Each is called once per client creation, so they are called
     * again after Logoff when Authenticate builds a new client.
     */
    private ArrayList<ApiClientCreatedHandler> m_apiClientCreatedHandlers = new ArrayList<ApiClientCreatedHandler>();

    /**
     * handleSignInResult calls m_listener without a null check, so a non-null listener must be set
     * here before any sign-in completes.
     */
    public void Setup(final LoginListener listener)
    {
        m_listener = listener;

        // Only ZaltaBexActivity offers AddActivityListener. For any other activity the listener is
        // still stored, but no activity results arrive.
        if( UnityPlayer.currentActivity instanceof ZaltaBexActivity )
        {
            ZaltaBexActivity activity = (ZaltaBexActivity)UnityPlayer.currentActivity;
            // ZaltaBexActivity forwards results for these request codes to handleResult. Without
            // this registration, resolution, sign-in and invite results never arrive, and
            // m_resolvingError stays true, which blocks every later Authenticate.
            activity.AddActivityListener(REQUEST_RESOLVE_ERROR, this);
            activity.AddActivityListener(REQUEST_SIGN_IN, this);
            activity.AddActivityListener(REQUEST_INVITE, this);
        }
        else
            Log.e(TAG, "Wrong Activity to set up Handle Activity Result");
    }

    /**
     * The same webClientId is used for both the server auth code and the ID token requests. The
     * client is built only when none exists, so later calls reuse it and ignore a different
     * webClientId.
     */
    public void Authenticate(final String webClientId)
    {
        Log.i(TAG, "Authenticate");

        if( null == m_GoogleApiClient )
        {
            Log.i(TAG, "Creating GoogleApiClient");

            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(UnityPlayer.currentActivity);

            // Enable server-side authorization of API calls
            GoogleSignInOptions.Builder signInBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // handleSignInResult treats a missing auth code or a missing ID token as a failed
            // sign-in, so both requests are needed.
            signInBuilder.requestServerAuthCode(webClientId);
            signInBuilder.requestIdToken(webClientId);
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, signInBuilder.build());

            // Add AppInvite so players can invite people to the game
            builder.addApi(AppInvite.API);

            // Add the Games API
            builder.addApi(Games.API);

            // Anchors Games popups to the activity's root content view.
            builder.setViewForPopups(UnityPlayer.currentActivity.findViewById(android.R.id.content));

            // register listener so we are notified if we become connected or disconnected
            builder.addConnectionCallbacks(this);
            // Failures arrive in onConnectionFailed, and successful connections in onConnected,
            // which starts the token flow.
            builder.addOnConnectionFailedListener(this);

            // build the Google API client
            m_GoogleApiClient = builder.build();

            // Handlers registered before the client existed are told here. Those registered
            // afterwards are told at once in RegisterApiClientCreatedHandler.
            for (ApiClientCreatedHandler handler : m_apiClientCreatedHandlers)
            {
                handler.OnApiClientCreated(m_GoogleApiClient);
            }
        }

        // While a resolution activity is pending, no second connect starts; handleResult retries
        // once the resolution returns.
        if( ! m_resolvingError )
        {
            Log.i(TAG, "GoogleApiClient connect");

            // SIGN_IN_MODE_OPTIONAL lets the connection succeed even without a Games sign-in. In
            // that case getValidationToken finds Games not connected and launches the interactive
            // sign-in.
            if( !m_GoogleApiClient.isConnected() )
            {
                // Attempt connection to the Google Api
                m_GoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
            }
            else if ( !m_GoogleApiClient.isConnecting())
            {
                // Already connected, the client won't notify us again...continue the flow directly
                onConnected(null);
            }
        }
        else
        {
            Log.i(TAG, "Resolving Error TRUE");
        }
    }

    /**
     * await blocks the calling thread until each sign-out finishes. Games is signed out only if
     * its API is connected, and Google sign-in is signed out after it.
     */
    public void Logoff()
    {
        Log.i(TAG, "Logoff");

        if( null != m_GoogleApiClient )
        {
            if( m_GoogleApiClient.isConnected() )
            {
                Status status;

                Log.i(TAG, "Sign out of Games Client");
                if( m_GoogleApiClient.hasConnectedApi(Games.API) )
                {
                    status = Games.signOut(m_GoogleApiClient).await();
                    if( status.isSuccess() )
                        Log.i(TAG, "Successful signOut of Games");
                    else
                        LogError("Error during signOut of Games", status);
                }

                Log.i(TAG, "Sign out with GoogleSignInApi");
                status = Auth.GoogleSignInApi.signOut(m_GoogleApiClient).await();
                if( status.isSuccess() )
                    Log.i(TAG, "Successful signOut of Google");
                else
                    LogError("Error during signOut of Google", status);
            }

            // Disconnect from Google API
            m_GoogleApiClient.disconnect();
            // Dropping the client means the next Authenticate builds a fresh one and calls the
            // registered handlers again. Tokens are cleared even when no client existed.
            m_GoogleApiClient = null;
        }

        SetAuthTokens(null);
    }

    /**
     * A null account resets both tokens to empty strings. A non-null account may still supply null
     * values, which IsLoggedIn and handleSignInResult check for.
     */
    private void SetAuthTokens(final GoogleSignInAccount acct)
    {
        if( null != acct )
        {
            m_authToken = acct.getServerAuthCode();
            m_idToken = acct.getIdToken();
        }
        else
        {
            m_authToken = "";
            m_idToken = "";
        }
    }

    /**
     * Reflects only the stored tokens, not the client. The tokens stay set through
     * onConnectionSuspended and are cleared only by Logoff or a failed sign-in.
     */
    public boolean IsLoggedIn()
    {
        return null != m_authToken &&
                !m_authToken.isEmpty() &&
                null != m_idToken &&
                !m_idToken.isEmpty();
    }

    public boolean isConnectedToGames()
    {
        return
                m_GoogleApiClient != null &&
                        m_GoogleApiClient.isConnected() &&
                        m_GoogleApiClient.hasConnectedApi(Games.API);
    }

    /**
     * Returns an empty string rather than null when Games is not connected.
     */
    public String GetUserId()
    {
        if( isConnectedToGames() )
            return Games.Players.getCurrentPlayerId(m_GoogleApiClient);

        return "";
    }

    public String GetUserName()
    {
        if( isConnectedToGames() )
        {
            Player currentPlayer = Games.Players.getCurrentPlayer(m_GoogleApiClient);
            if( null != currentPlayer )
            {
                return currentPlayer.getDisplayName();
            }
        }

        return "";
    }

    public String GetAuthToken() { return m_authToken; }
    public String GetIdToken() { return m_idToken; }

    /**
     * Runs asynchronously and does nothing, not even a listener call, when Games is not connected.
     * Otherwise a UserIcon is started whenever a listener exists, even on failure, and it then
     * gets a null URI.
     */
    public void LoadUserImage(final String playerId, final int imageType)
    {
        Log.i(TAG, "LoadUserImage");

        if( isConnectedToGames() )
        {
            Games.Players.loadPlayer(m_GoogleApiClient, playerId).setResultCallback(
                new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                        PlayerBuffer playerData = loadPlayersResult.getPlayers();
                        Uri imageUri = null;

                        Status status = loadPlayersResult.getStatus();
                        if( status.isSuccess() )
                        {
                            Log.i(TAG, "LoadUserImage success");

                            // A successful status can still carry an empty buffer. Only the first
                            // player is used.
                            if( playerData.getCount() > 0 )
                            {
                                Player player = playerData.get(0);
                                if( null != player )
                                {
                                    if( imageType == IMAGE_SMALL )
                                        imageUri = player.getIconImageUri();
                                    else if( imageType == IMAGE_NORMAL )
                                        imageUri = player.getHiResImageUri();
                                }
                            }
                        }
                        else
                        {
                            LogError("Failed to LoadUserImage", status);
                        }

                        // UserIcon registers itself under playerId in its constructor, so a later
                        // request for the same id replaces this one in its map.
                        if( null != m_listener )
                        {
                            UserIcon icon = new UserIcon(playerId, m_listener);
                            icon.Load(imageUri);
                        }

                        // Free data
                        playerData.release();
                    }
                }
            );
        }
    }

    /**
     * The listener receives player as null on failure or on an empty result. For example, a
     * successful load with zero players gives (playerId, null, true).
     */
    public void LoadUser(final String playerId)
    {
        Log.i(TAG, "LoadUser");

        if( isConnectedToGames() )
        {
            Games.Players.loadPlayer(m_GoogleApiClient, playerId).setResultCallback(
                new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                        PlayerBuffer playerData = loadPlayersResult.getPlayers();
                        Player player = null;

                        Status status = loadPlayersResult.getStatus();
                        if( status.isSuccess() )
                        {
                            Log.i(TAG, "LoadUser success");

                            if( playerData.getCount() > 0 )
                            {
                                player = playerData.get(0);
                            }
                        }
                        else
                        {
                            LogError("Failed to LoadUser " + playerId, status);
                        }

                        if( null != m_listener )
                        {
                            // The player comes from playerData, which is released right after this
                            // call returns, so the listener must copy what it needs before
                            // returning.
                            m_listener.OnUserLoaded(playerId, player, status.isSuccess());
                        }

                        // Free data
                        playerData.release();
                    }
                }
            );
        }
    }

    public void LoadFriends()
    {
        Log.i(TAG, "LoadFriends");

        if( isConnectedToGames() )
        {
            // The listener gets the buffer on failure too, and the buffer is released once
            // OnFriendsLoaded returns, so it must be read synchronously.
            Games.Players.loadConnectedPlayers(m_GoogleApiClient, /*refreshPlayer=*/false).setResultCallback(
                new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                        PlayerBuffer playerData = loadPlayersResult.getPlayers();

                        Status status = loadPlayersResult.getStatus();
                        if( status.isSuccess() )
                        {
                            Log.i(TAG, "LoadFriends success");
                        }
                        else
                        {
                            LogError("Failed to LoadFriends", status);
                        }

                        if( null != m_listener )
                        {
                            m_listener.OnFriendsLoaded(playerData, status.isSuccess());
                        }

                        // Free data
                        playerData.release();
                    }
                }
            );
        }
    }

    /**
     * Checks only that a client exists, not that it is connected. The listener receives only the
     * success flag, not the invitation data.
     */
    public void LoadInvitations()
    {
        Log.i(TAG, "LoadInvitations");

        if( null != m_GoogleApiClient )
        {
            // With autoLaunchDeepLink false, any deep link in the invitation is not opened
            // automatically.
            AppInvite.AppInviteApi.getInvitation(m_GoogleApiClient, UnityPlayer.currentActivity, /*autoLaunchDeepLink=*/false).setResultCallback(
                new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(AppInviteInvitationResult appInviteInvitationResult) {
                        Status status = appInviteInvitationResult.getStatus();
                        if( status.isSuccess() )
                        {
                            Log.i(TAG, "LoadInvitations success");
                        }
                        else
                        {
                            LogError("Failed to LoadInvitations", status);
                        }

                        if( null != m_listener )
                        {
                            m_listener.OnInvitationLoaded(status.isSuccess());
                        }
                    }
                }
            );
        }
    }

    public void InviteFriends(String message, String title)
    {
        Log.i(TAG, "InviteFriends");

        // Needs no client. The title goes to the builder and the message onto the invitation.
        Intent intent = new AppInviteInvitation.IntentBuilder(title)
                .setMessage(message)
                .build();

        // The outcome arrives in handleResult under REQUEST_INVITE, but only if Setup registered
        // it with ZaltaBexActivity.
        UnityPlayer.currentActivity.startActivityForResult(intent, REQUEST_INVITE);
    }

    /*
     * SIGN-IN FLOW
     *
     * 0. Creation of api object already done. When connected,
     * 1. call silent sign-in
     *      Result:
     *      a. Normal, get new account tokens -> notify listener
     *      b. error, ->resolve or notify listener of failure
     *      c. could not attempt resolution now -> signin via activity
     */

    @Override
    public void onConnected(Bundle bundle)
    {
        // The bundle is unused, which allows Authenticate to pass null when the client was already
        // connected.
        Log.i(TAG, "onConnected");

        getValidationToken();
    }

    // Called if we are temporarily disconnected
    @Override
    public void onConnectionSuspended(int cause)
    {
        // Only logs the cause; the listener is not notified and the stored tokens are kept.
        if (cause == CAUSE_NETWORK_LOST)
            Log.w(TAG, "onConnectionSuspended: Network Lost (" + cause + ")");
        else if (cause == CAUSE_SERVICE_DISCONNECTED)
            Log.w(TAG, "onConnectionSuspended: Service Disconnected (" + cause + ")");
        else
            Log.w(TAG, "onConnectionSuspended: Unknown Cause (" + cause + ")");
    }

    // This callback is important for handling errors that
    // may occur while attempting to connect with Google.
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // A failure with a resolution starts the resolution activity, and one without a resolution
        // shows the Play services error dialog, which ends the attempt.
        Log.i(TAG, "onConnectionFailed");

        // If already resolving an error, skip this event
        if( m_resolvingError )
        {
            Log.i(TAG, "already resolving error, skipping");
            return;
        }

        if( result.hasResolution() )
        {
            try
            {
                Log.i(TAG, "attempting resolution for " + result.getErrorCode());

                // The flag is set before the resolution starts. This makes repeated
                // onConnectionFailed calls a no-op until handleResult clears it, or the catch
                // below when the resolution cannot start.
                m_resolvingError = true;
                // The outcome comes back in handleResult under REQUEST_RESOLVE_ERROR.
                result.startResolutionForResult(UnityPlayer.currentActivity, REQUEST_RESOLVE_ERROR);
            }
            // There was an error with the resolution intent. Clear the flag and try again.
            catch (IntentSender.SendIntentException e)
            {
                Log.i(TAG, "resolution exception occurred");
                m_resolvingError = false;
                // This retry calls connect() without the sign-in mode that Authenticate passes.
                m_GoogleApiClient.connect();
            }
        }
        else
        {
            Log.i(TAG, "no resolution available");
            showErrorDialog(result.getErrorCode());
        }
    }

    /**
     * Dispatches on the three request codes registered in Setup; any other code is ignored.
     */
    @Override
    public void handleResult(int requestCode, int result, Intent data)
    {
        Log.i(TAG, "handleResult");

        if( requestCode == REQUEST_RESOLVE_ERROR )
        {
            Log.i(TAG, "REQUEST_RESOLVE_ERROR");

            // user has come back from the Google option selection activity
            if( result == UnityPlayer.currentActivity.RESULT_OK )
            {
                // the error is resolved, so clear the resolving flag and fire off the connect again.
                Log.i(TAG, "Result = OK");

                // Passing false clears the flag without telling the listener, because a connection
                // retry follows.
                onErrorHandled(false);

                // Retries only an idle, existing client, so an attempt already in progress is not
                // restarted.
                if( m_GoogleApiClient != null &&
                        ! m_GoogleApiClient.isConnecting() &&
                        ! m_GoogleApiClient.isConnected() )
                {
                    Log.i(TAG, "Retry connect");
                    m_GoogleApiClient.connect();
                }
            }
            else
            {
                Log.e(TAG, "Result = " + result);
                // A cancelled or failed resolution still ends in showErrorDialog, which clears
                // m_resolvingError and reports Authenticated(false) on dismissal, or at once when
                // no dialog exists.
                int errorCode =
                        GoogleApiAvailability.getInstance()
                                .isGooglePlayServicesAvailable(UnityPlayer.currentActivity);
                showErrorDialog(errorCode);
            }
        }
        else if( requestCode == REQUEST_SIGN_IN )
        {
            Log.i(TAG, "REQUEST_SIGN_IN");

            // Null data is only logged. The call below still runs, and a null result it may return
            // is handled by handleSignInResult's null branch.
            if( null == data )
            {
                Log.e(TAG, "Null data in sign-in activity result");
            }

            GoogleSignInResult gsir = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(gsir);
        }
        else if( requestCode == REQUEST_INVITE )
        {
            Log.i(TAG, "REQUEST_INVITE");

            // Stays 0 when the invite is cancelled or returns any other code; the raw result code
            // is passed on alongside it.
            int numSent = 0;

            if( result == UnityPlayer.currentActivity.RESULT_OK )
            {
                Log.i(TAG, "Invite Result = OK");
                String[] sentInvitations = AppInviteInvitation.getInvitationIds(result, data);
                numSent = sentInvitations.length;
            }
            else if( result == UnityPlayer.currentActivity.RESULT_CANCELED )
            {
                Log.i(TAG, "Invite Result = Canceled");
            }

            if( null != m_listener )
            {
                m_listener.OnInvitationsSent(numSent, result);
            }
        }
    }

    /**
     * Null is ignored. Duplicates are not checked, so a handler registered twice is called twice
     * per client creation.
     */
    public void RegisterApiClientCreatedHandler(ApiClientCreatedHandler handler)
    {
        if( null == handler )
            return;

        m_apiClientCreatedHandlers.add(handler);

        if( m_GoogleApiClient != null )
            handler.OnApiClientCreated(m_GoogleApiClient);
    }

    /**
     * Always clears m_resolvingError. Only when the argument is true does it report a failed
     * authentication to the listener.
     */
    private void onErrorHandled(boolean authenticated)
    {
        m_resolvingError = false;

        if( authenticated && null != m_listener )
            m_listener.Authenticated(false);
    }

    // Shows an error dialog that the user can dismiss if errors
    // cannot be resolved.
    private void showErrorDialog(int errorCode)
    {
        Log.i(TAG, "showErrorDialog for error=" + errorCode);

        // Uses REQUEST_RESOLVE_ERROR, so a resolution started from the dialog also returns through
        // handleResult's resolve branch.
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(UnityPlayer.currentActivity,
                errorCode, REQUEST_RESOLVE_ERROR);
        if( null == dialog )
        {
            Log.e(TAG, "No error dialog available");
            onErrorHandled(true);
            return;
        }

        // Any dismissal ends the error state and reports Authenticated(false).
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onErrorHandled(true);
                    }
                });
        dialog.show();
    }

    /**
     * Entered from onConnected, with m_GoogleApiClient already connected.
     */
    private void getValidationToken()
    {
        // Occurs when the optional-mode connect succeeded without a Games sign-in.
        if( !m_GoogleApiClient.hasConnectedApi(Games.API) )
        {
            Log.e(TAG, "Not connected to Games");
            requireSignIn();
        }
        else
        {
            // The silent sign-in is started on the activity's UI thread.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    OptionalPendingResult<GoogleSignInResult> pendingResult =
                            Auth.GoogleSignInApi.silentSignIn(m_GoogleApiClient);

                    // A cached sign-in can be ready at once and is handled synchronously.
                    // Otherwise the result arrives through the callback, and both paths end in
                    // handleSignInResult.
                    if( pendingResult.isDone() )
                    {
                        GoogleSignInResult result = pendingResult.get();

                        handleSignInResult(result);
                    }
                    else
                    {
                        pendingResult.setResultCallback(
                            new ResultCallback<GoogleSignInResult>() {
                                @Override
                                public void onResult(GoogleSignInResult googleSignInResult) {

                                    handleSignInResult(googleSignInResult);
                                }
                            }
                        );
                    }
                }
            });
        }
    }

    /**
     * Authenticated(true) is reported only when the result succeeds and both tokens are non-empty.
     * A failure may instead start the interactive sign-in once.
     */
    private void handleSignInResult(final GoogleSignInResult result)
    {
        // The tokens and the waiting flag are reset here, but this branch does not call the
        // listener.
        if( null == result )
        {
            Log.e(TAG, "Null result from sign-in activity");

            SetAuthTokens(null);
            m_waitingForSignIn = false;
        }
        else if( result.isSuccess() )
        {
            // Signed in successfully, set the auth tokens and inform caller
            SetAuthTokens(result.getSignInAccount());

            // A successful sign-in can still lack a token, for example when the server auth code
            // comes back null. That case is reported as a failure, while the stored values stay as
            // the account gave them.
            if( null == m_authToken || m_authToken.isEmpty() )
            {
                Log.e(TAG, "Failed to getServerAuthCode!");
                m_listener.Authenticated(false);
            }
            else if( null == m_idToken || m_idToken.isEmpty() )
            {
                Log.e(TAG, "Failed to getIdToken!");
                m_listener.Authenticated(false);
            }
            else
            {
                Log.i(TAG, "Successful sign-in");
                m_listener.Authenticated(true);
            }
            m_waitingForSignIn = false;
        }
        else
        {
            // Sign in failed
            Status status = result.getStatus();

            // For example, a silent sign-in returning SIGN_IN_REQUIRED with the flag false
            // launches the activity. If that activity then returns a failure, the flag is true, so
            // the else branch reports it instead of looping.
            if( !m_waitingForSignIn && (status.hasResolution() || status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) )
            {
                Log.i(TAG, "Sign-in required");

                // start the asynchronous interactive sign in flow
                requireSignIn();
            }
            else
            {
                // Reached when the failure has no resolution or an interactive sign-in was already
                // attempted. Both tokens are cleared.
                LogError("Failed to sign-in with error", status);
                SetAuthTokens(null);
                m_listener.Authenticated(status.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
                m_waitingForSignIn = false;
            }
        }
    }

    /**
     * The result returns through handleResult under REQUEST_SIGN_IN, which works only when Setup
     * registered that code.
     */
    private void requireSignIn()
    {
        Log.i(TAG, "Starting sign-in activity");

        // Set before launching, so a failed result coming back from the activity is reported
        // rather than relaunched.
        m_waitingForSignIn = true;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(m_GoogleApiClient);
        UnityPlayer.currentActivity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
    }

    /**
     * Every failure in this class is logged under this class's TAG.
     */
    private void LogError(String message, final Status status)
    {
        LogUtils.LogErrorCode(TAG, message, status);
    }

    /* request codes we use when invoking an external activity */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * The codes must stay distinct. They are both the keys registered in Setup and the values
     * handleResult matches against.
     */
    private static final int REQUEST_SIGN_IN = 1002;
    private static final int REQUEST_INVITE = 1003;
}
