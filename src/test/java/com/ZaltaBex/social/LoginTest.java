/*
 * Tests Login's sign-in, sign-out and loading calls under Robolectric, steering the Play services
 * classes through PlayDevice's static fields. Login reports to Heard, and the tests compare
 * Heard's recorded strings. After signing in, a test calls heard.all() to drop that callback
 * before asserting on later ones. Screens that Login starts are read with Device.nextScreen and
 * answered with callOnActivityResult. The request codes are 1001 for a connection resolution, 1002
 * for sign-in and 1003 for invites.
 */
package com.ZaltaBex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ZaltaBex.Device;
import com.ZaltaBex.Heard;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.common.api.CommonStatusCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
    private final Heard heard = new Heard(false);
    private final Login login = Login.Instance();
    private ZaltaBexActivity activity;

    // Login lives on from test to test: each starts signed out, on a new activity.
    @Before
    public void setUp()
    {
        // Logoff leaves PlayDevice.account null, as logoffSignsOut checks, so setUpPlayDevice has
        // to run after it or silent sign-in would find no account.
        login.Logoff();
        Device.setUpPlayDevice(true);
        activity = Device.startActivity(new Intent());
        login.Setup(heard);
    }

    /**
     * Fails the test when the next started screen carries another request code, before any answer
     * is fed in, so a flow that took a different branch stops here.
     */
    private void answerScreen(int requestCode, int resultCode, Intent data)
    {
        assertEquals(requestCode, Device.nextScreen(activity).requestCode);
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
    }

    @Test
    public void signsInSilentlyWithTheDevicesAccount() throws Exception
    {
        // After setUp the device has an account, so silentSignIn succeeds at once and no screen is
        // started.
        login.Authenticate("web-client");

        assertEquals(List.of("Authenticated(true)"), heard.all());
        assertNull(Device.nextScreen(activity));
    }

    @Test
    public void tellsWhoIsSignedIn() throws Exception
    {
        assertFalse(login.IsLoggedIn());
        assertEquals("", login.GetUserId());

        login.Authenticate("web-client");

        assertTrue(login.IsLoggedIn());
        // Each token is kind:clientId:playerId, built by GoogleSignInAccount. Both tokens naming
        // web-client show that Authenticate asks for the server auth code and the id token with
        // the same id, here for player p1.
        assertEquals("authcode:web-client:p1", login.GetAuthToken());
        assertEquals("idtoken:web-client:p1", login.GetIdToken());
        assertEquals("p1", login.GetUserId());
        assertEquals("Ada", login.GetUserName());
    }

    @Test
    public void logoffSignsOut() throws Exception
    {
        login.Authenticate("web-client");
        login.Logoff();

        assertFalse(login.IsLoggedIn());
        assertEquals("", login.GetAuthToken());
        assertEquals("", login.GetUserName());
        // signOutOf clears PlayDevice.account only when the client is connected, so null here
        // shows that Logoff signed out through a connected client.
        assertNull(PlayDevice.account);
    }

    @Test
    public void signsInThroughTheSignInScreenWithoutAnAccount() throws Exception
    {
        // Without an account, silentSignIn returns SIGN_IN_REQUIRED, and Login falls back to the
        // sign-in screen under 1002.
        PlayDevice.account = null;
        login.Authenticate("web-client");

        ShadowActivity.IntentForResult screen = Device.nextScreen(activity);
        assertEquals(1002, screen.requestCode);
        // getSignInResultFromIntent reads the client ids back from the answer made from the
        // screen's intent, so the tokens name web-client and p2.
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, PlayDevice.signInAnswer(screen.intent, PlayDevice.players.get("p2")));

        assertEquals(List.of("Authenticated(true)"), heard.all());
        assertEquals("Bo", login.GetUserName());
        assertEquals("idtoken:web-client:p2", login.GetIdToken());
    }

    @Test
    public void signInScreenBackedOutLeavesTheUserSignedOut() throws Exception
    {
        PlayDevice.account = null;
        login.Authenticate("web-client");

        ShadowActivity.IntentForResult screen = Device.nextScreen(activity);
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_CANCELED, PlayDevice.signInAnswer(screen.intent, null));

        // A cancelled sign-in ends the flow as the code reports it, without a new sign-in screen.
        assertEquals(List.of("Authenticated(true)"), heard.all());
        assertFalse(login.IsLoggedIn());
        assertNull(Device.nextScreen(activity));
    }

    @Test
    public void emptyWebClientIdFailsToAuthenticate() throws Exception
    {
        // With "" as the id, GoogleSignInAccount would give empty tokens; Login must report
        // failure and stay signed out.
        login.Authenticate("");

        assertEquals(List.of("Authenticated(false)"), heard.all());
        assertFalse(login.IsLoggedIn());
    }

    @Test
    public void connectionFailureWithoutResolutionShowsTheErrorDialog() throws Exception
    {
        // SERVICE_MISSING has no resolution, since hasResolution holds only for SIGN_IN_REQUIRED
        // and RESOLUTION_REQUIRED, so Login shows getErrorDialog's AlertDialog.
        PlayDevice.playServicesError = ConnectionResult.SERVICE_MISSING;
        login.Authenticate("web-client");

        // Nothing is reported while the dialog is up; Authenticated(false) comes only after it is
        // dismissed.
        assertEquals(List.of(), heard.all());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of("Authenticated(false)"), heard.all());
    }

    @Test
    public void connectionFailureWithResolutionConnectsAgainOrFails() throws Exception
    {
        // The resolution screen fixes the error and answers RESULT_OK: connect again.
        PlayDevice.playServicesError = ConnectionResult.RESOLUTION_REQUIRED;
        login.Authenticate("web-client");
        // The error is cleared before the screen answers so that the reconnect succeeds; left at
        // RESOLUTION_REQUIRED, the reconnect would meet the error again.
        PlayDevice.playServicesError = ConnectionResult.SUCCESS;
        answerScreen(1001, Activity.RESULT_OK, null);
        assertEquals(List.of("Authenticated(true)"), heard.all());

        // The resolution screen backed out: the error dialog, then failure.
        login.Logoff();
        Device.setUpPlayDevice(true);
        PlayDevice.playServicesError = ConnectionResult.RESOLUTION_REQUIRED;
        login.Authenticate("web-client");
        answerScreen(1001, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of("Authenticated(false)"), heard.all());

        // The resolution screen can't start: connect again, which offers the resolution anew.
        login.Logoff();
        Device.setUpPlayDevice(true);
        PlayDevice.playServicesError = ConnectionResult.RESOLUTION_REQUIRED;
        // With one cancelled resolution, the first startResolutionForResult throws
        // SendIntentException and counts down to 0. The reconnect meets RESOLUTION_REQUIRED again,
        // and this time the screen starts under 1001.
        PlayDevice.cancelledResolutions = 1;
        login.Authenticate("web-client");
        PlayDevice.playServicesError = ConnectionResult.SUCCESS;
        answerScreen(1001, Activity.RESULT_OK, null);
        assertEquals(List.of("Authenticated(true)"), heard.all());
    }

    @Test
    public void loadsAPlayerOrFailsForAnUnknownId() throws Exception
    {
        login.Authenticate("web-client");
        // Drops the Authenticated(true) entry so the assert below sees only the loads.
        heard.all();

        login.LoadUser("p1");
        login.LoadUser("p2");
        login.LoadUser("nobody");

        assertEquals(List.of("OnUserLoaded(p1, p1 Ada, true)", "OnUserLoaded(p2, p2 Bo, true)",
                "OnUserLoaded(nobody, null, false)"), heard.all());
    }

    @Test
    public void loadsAPlayersPictureAtBothSizes() throws Exception
    {
        login.Authenticate("web-client");
        heard.all();

        login.LoadUserImage("p2", Login.IMAGE_SMALL);
        login.LoadUserImage("p2", Login.IMAGE_NORMAL);
        login.LoadUserImage("nobody", Login.IMAGE_SMALL);

        // IMAGE_SMALL loads 32x32 and IMAGE_NORMAL loads 128x128; an unknown player loads no image
        // and reports false.
        assertEquals(List.of("OnImageLoaded(true, p2, 32x32)", "OnImageLoaded(true, p2, 128x128)",
                "OnImageLoaded(false, nobody, no image)"), heard.all());
    }

    @Test
    public void loadsFriends() throws Exception
    {
        login.Authenticate("web-client");
        heard.all();

        login.LoadFriends();
        PlayDevice.friendsError = CommonStatusCodes.ERROR;
        login.LoadFriends();

        assertEquals(List.of("OnFriendsLoaded([p2 Bo], true)", "OnFriendsLoaded([], false)"), heard.all());
    }

    @Test
    public void loadsTheInvitationAndSendsInvitations() throws Exception
    {
        login.Authenticate("web-client");
        heard.all();

        // setUp started the activity with an empty Intent, so AppInviteApi finds no
        // EXTRA_INVITATION_ID and reports ERROR, giving false. With the extra set, the second call
        // gives true.
        login.LoadInvitations();
        activity.setIntent(new Intent().putExtra(PlayDevice.EXTRA_INVITATION_ID, "invitation-1"));
        login.LoadInvitations();

        login.InviteFriends("Come and play", "Invite");
        // getInvitationIds returns ids only for RESULT_OK (-1), so this answer gives (2, -1). The
        // cancelled answer gives an empty array with RESULT_CANCELED (0), hence (0, 0).
        answerScreen(1003, Activity.RESULT_OK, PlayDevice.inviteAnswer("i1", "i2"));
        login.InviteFriends("Come and play", "Invite");
        answerScreen(1003, Activity.RESULT_CANCELED, null);

        assertEquals(List.of("OnInvitationLoaded(false)", "OnInvitationLoaded(true)",
                "OnInvitationsSent(2, -1)", "OnInvitationsSent(0, 0)"), heard.all());
    }
}
