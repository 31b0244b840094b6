/*
 * Runs the whole plugin once, as a Unity game would, and prints each listener line under a heading
 * instead of asserting anything. One Heard serves every listener while Login, AchievementSystem
 * and InAppPurchasing are called in turn. Screens the plugin opens are answered by feeding results
 * back through the activity's onActivityResult, which routes them by request code. After each
 * group of calls, hear waits for the number of lines those calls should produce.
 */
package com.ZaltaBex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ZaltaBex.achievements.AchievementSystem;
import com.ZaltaBex.iap.InAppPurchasing;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.ZaltaBex.social.Login;
import com.android.vending.billing.StoreService;
import com.google.android.gms.common.PlayDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does Unity's part: starts the game's activity and calls each method as the game's scripts would,
 * printing what the listeners hear. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    private final Heard heard = new Heard(true);

    /**
     * Only runs the looper and waits, since lines print as they are heard; a wrong count does not
     * fail the run, it waits five seconds per missing line or leaves lines to print under a later
     * heading.
     */
    private void hear(int count) throws InterruptedException
    {
        for( int i = 0; i < count; ++i )
            heard.next();
    }

    private static void heading(String name)
    {
        System.out.println(name);
    }

    @Test
    public void run() throws Exception
    {
        // The device: Ada's account signed in, her friend Bo, the achievements, and the Play Store.
        // The activity was opened from an invitation.
        Device.setUpPlayDevice(true);
        StoreService playStore = Device.installStore(new StoreService(RuntimeEnvironment.getApplication()));
        ZaltaBexActivity activity = Device.startActivity(new Intent().putExtra(PlayDevice.EXTRA_INVITATION_ID, "invitation-1"));
        System.out.println("getPackageName: " + activity.getPackageName());

        Login login = Login.Instance();
        AchievementSystem achievements = AchievementSystem.Instance();

        heading("Login.Setup, Authenticate");
        login.Setup(heard);
        achievements.Setup(heard);
        login.Authenticate("web-client-id");
        hear(1);
        heading("IsLoggedIn " + login.IsLoggedIn() + ", GetAuthToken " + login.GetAuthToken() + ", GetIdToken " + login.GetIdToken()
                + ", GetUserId " + login.GetUserId() + ", GetUserName " + login.GetUserName());
        heading("LoadUser of the player and of a friend");
        // The first call loads the signed-in player by the id GetUserId returned; p2 is Bo, the
        // friend set up in Device.
        login.LoadUser(login.GetUserId());
        login.LoadUser("p2");
        hear(2);
        heading("LoadUserImage, small and normal");
        login.LoadUserImage("p1", Login.IMAGE_SMALL);
        login.LoadUserImage("p1", Login.IMAGE_NORMAL);
        hear(2);
        heading("LoadFriends");
        login.LoadFriends();
        hear(1);
        heading("LoadInvitations");
        login.LoadInvitations();
        hear(1);
        heading("InviteFriends, the invite screen sends two invitations");
        login.InviteFriends("Come and play", "Invite friends");
        // The invite screen is opened for result; answering with RESULT_OK and two invitation ids
        // under its own request code lets ZaltaBexActivity pass the answer to the listener added
        // for that code.
        ShadowActivity.IntentForResult screen = Device.nextScreen(activity);
        System.out.println("  screen " + screen.intent.getAction() + " request " + screen.requestCode);
        shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, PlayDevice.inviteAnswer("invitation-2", "invitation-3"));
        hear(1);

        heading("AchievementSystem.LoadAchievements");
        achievements.LoadAchievements();
        hear(1);
        heading("LoadAchievementImage, unlocked and not");
        achievements.LoadAchievementImage("first_win", true);
        achievements.LoadAchievementImage("first_win", false);
        hear(2);
        heading("UpdateAchievement: unlock, 50% of the steps, reveal, an unlocked one at 0, an unknown id");
        // 100 unlocks first_win, 50 percent of collector's 8 steps is 4, 0 on the hidden secret
        // reveals it, and the already unlocked veteran and the unknown id each still give one
        // false line.
        achievements.UpdateAchievement("first_win", "r1", 100);
        achievements.UpdateAchievement("collector", "r2", 50);
        achievements.UpdateAchievement("secret", "r3", 0);
        achievements.UpdateAchievement("veteran", "r4", 0);
        achievements.UpdateAchievement("no_such", "r5", 100);
        hear(5);
        achievements.LoadAchievements();
        hear(1);
        heading("ShowAchievementsUI");
        achievements.ShowAchievementsUI();
        screen = Device.nextScreen(activity);
        System.out.println("  screen " + screen.intent.getAction() + " request " + screen.requestCode);

        heading("Logoff");
        login.Logoff();
        heading("IsLoggedIn " + login.IsLoggedIn());
        heading("Authenticate with no account on the device: the sign-in screen, Ada chosen");
        // This time the sign-in screen opens; the answer built from its intent with player p1
        // signs Ada in and gives one Authenticated line.
        login.Authenticate("web-client-id");
        screen = Device.nextScreen(activity);
        System.out.println("  screen " + screen.intent.getAction() + " request " + screen.requestCode);
        shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_OK,
                PlayDevice.signInAnswer(screen.intent, PlayDevice.players.get("p1")));
        hear(1);
        heading("IsLoggedIn " + login.IsLoggedIn() + ", GetUserName " + login.GetUserName());

        InAppPurchasing store = InAppPurchasing.Instance();
        // Before Start the store id reads None, as InAppPurchasingTest checks.
        heading("GetStoreId before Start: " + store.GetStoreId());
        heading("Start");
        store.Start(heard);
        hear(1);
        heading("GetStoreId: " + store.GetStoreId());
        heading("GetCatalog of gems.100, gold.sub.month and no.such.item");
        store.GetCatalog(new String[] { "gems.100", "gold.sub.month", "no.such.item" }, heard);
        hear(1);
        heading("InitiatePurchase of gems.100, the buy screen answered");
        // The plain StoreService leaves the buy screen unpaid, so this purchase comes back
        // cancelled and GetPendingPurchases then only finishes.
        store.InitiatePurchase("gems.100", "Consumable", "payload-1", heard);
        // Reads the intent behind the last buy-screen request and feeds the store's answer back
        // through onActivityResult.
        Device.answerBuyScreen(activity, playStore);
        hear(1);
        heading("GetPendingPurchases");
        store.GetPendingPurchases(heard);
        hear(1);
        heading("FulfillPurchase of a token not owned");
        store.FulfillPurchase("token.not.owned", "Consumable", heard);
        hear(1);
        heading("OnPause, OnResume, Stop");
        store.OnPause();
        // OnResume reports through onStartFinished again, hence the one line.
        store.OnResume(heard);
        hear(1);
        store.Stop();
        heading("GetStoreId after Stop: " + store.GetStoreId());
    }
}
