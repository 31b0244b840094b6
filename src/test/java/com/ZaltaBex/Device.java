package com.ZaltaBex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.ZaltaBex.player.ZaltaBexActivity;
import com.android.vending.billing.StoreService;
import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The host's part: starts the game's activity and sets up the device that the stand-ins serve.
 */
public class Device
{
    // InAppPurchasing keeps the activity that was current when it was first used.
    private static ZaltaBexActivity sm_storeActivity = null;

    public static Uri image(String name)
    {
        return Uri.fromFile(new File("src/test/resources/placeholders/" + name + ".png"));
    }

    /**
     * Players p1 (Ada, whose account is signed in when signedIn) and her friend p2 (Bo); the
     * achievements first_win (revealed), collector (incremental, 8 steps), secret (hidden) and
     * veteran (unlocked).
     */
    public static void setUpPlayDevice(boolean signedIn)
    {
        PlayDevice.reset();
        Player ada = new Player("p1", "Ada", image("player_icon"), image("player_hires"));
        Player bo = new Player("p2", "Bo", image("player_icon"), image("player_hires"));
        PlayDevice.addPlayer(ada);
        PlayDevice.addPlayer(bo);
        PlayDevice.friends.add(bo);
        if( signedIn )
            PlayDevice.account = ada;

        achievement("first_win", Achievement.TYPE_STANDARD, Achievement.STATE_REVEALED, 0);
        achievement("collector", Achievement.TYPE_INCREMENTAL, Achievement.STATE_REVEALED, 8);
        achievement("secret", Achievement.TYPE_STANDARD, Achievement.STATE_HIDDEN, 0);
        achievement("veteran", Achievement.TYPE_STANDARD, Achievement.STATE_UNLOCKED, 0);
    }

    private static void achievement(String id, int type, int state, int totalSteps)
    {
        PlayDevice.achievements.put(id, new Achievement(id, type, state, totalSteps, 0,
                image("achievement_unlocked"), image("achievement_revealed")));
    }

    // Starts the game's activity as Unity does; it becomes UnityPlayer.currentActivity.
    public static ZaltaBexActivity startActivity(Intent intent)
    {
        return Robolectric.buildActivity(ZaltaBexActivity.class, intent).setup().get();
    }

    // The activity that billing runs on, started once.
    public static ZaltaBexActivity storeActivity()
    {
        if( null == sm_storeActivity )
            sm_storeActivity = startActivity(null);
        return sm_storeActivity;
    }

    // Installs the Play Store, selling gems.100 and the subscription gold.sub.month: the store
    // service answers the billing bind intent.
    public static StoreService installStore(StoreService store)
    {
        store.addProduct("gems.100", "inapp", "0.99", "EUR");
        store.addProduct("gold.sub.month", "subs", "4.99", "EUR");
        Application application = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "StoreService";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "StoreService"), store);
        return store;
    }

    // The screen that the activity started for result last, or null.
    public static ShadowActivity.IntentForResult nextScreen(Activity activity)
    {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // Answers the buy screen that the activity started last, as the store's screen does, and
    // hands the answer back to the activity.
    public static void answerBuyScreen(Activity activity, StoreService store)
    {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Instrumentation.ActivityResult answer = store.answerBuyScreen(screen);
        shadowOf(activity).callOnActivityResult(request.requestCode, answer.getResultCode(), answer.getResultData());
    }
}
