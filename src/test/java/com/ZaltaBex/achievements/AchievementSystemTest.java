/*
 * Checks AchievementSystem against the achievements Device puts on the device: loading them and
 * their pictures, updating them by percentage, opening the achievements screen, and staying silent
 * while signed out. Each assertion compares the whole list of heard lines, so any extra or missing
 * callback fails it. The device's Achievement objects are read back to show that an update reached
 * them, or that a refused one left them unchanged.
 */
package com.ZaltaBex.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.ZaltaBex.Device;
import com.ZaltaBex.Heard;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.ZaltaBex.social.Login;
import com.google.android.gms.common.PlayDevice;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementSystemTest
{
    private final Heard heard = new Heard(false);
    private final Login login = Login.Instance();
    private final AchievementSystem achievements = AchievementSystem.Instance();
    private ZaltaBexActivity activity;

    // Login and AchievementSystem live on from test to test: each starts signed in afresh.
    @Before
    public void setUp() throws Exception
    {
        // Logoff first so that Authenticate signs in again against the freshly reset device and
        // activity.
        login.Logoff();
        Device.setUpPlayDevice(true);
        activity = Device.startActivity(new Intent());
        login.Setup(heard);
        achievements.Setup(heard);
        login.Authenticate("web-client");
        // all also drains the queue, so each test's assertions see only its own lines.
        assertEquals(List.of("Authenticated(true)"), heard.all());
    }

    private static Achievement onDevice(String id)
    {
        return PlayDevice.achievements.get(id);
    }

    @Test
    public void loadsAchievements() throws Exception
    {
        achievements.LoadAchievements();

        // States print as the Achievement constants: revealed 1, hidden 2, unlocked 0, matching
        // the setup in Device; no steps have been made yet.
        assertEquals(List.of("OnAchievementsLoaded([first_win state 1 steps 0, collector state 1 steps 0, "
                + "secret state 2 steps 0, veteran state 0 steps 0], true)"), heard.all());
    }

    @Test
    public void loadsAnAchievementsPictureUnlockedOrNot() throws Exception
    {
        // Its unlocked picture points at a file that does not exist, so the read in Load throws,
        // Image stays null and the result is false.
        PlayDevice.achievements.put("broken", new Achievement("broken", Achievement.TYPE_STANDARD,
                Achievement.STATE_REVEALED, 0, 0, Uri.parse("file:///no/such/image.png"), null));
        achievements.LoadAchievements();
        // Drains the load's own line so that only the image lines are compared.
        heard.all();

        // true picks the 64x64 unlocked picture and false the 48x48 revealed one.
        achievements.LoadAchievementImage("first_win", true);
        achievements.LoadAchievementImage("first_win", false);
        achievements.LoadAchievementImage("broken", true);

        assertEquals(List.of("OnAchievementImageLoaded(true, first_win, 64x64)",
                "OnAchievementImageLoaded(true, first_win, 48x48)",
                "OnAchievementImageLoaded(false, broken, no image)"), heard.all());
    }

    @Test
    public void updateUnlocksSetsStepsAndReveals() throws Exception
    {
        PlayDevice.achievements.put("streak", new Achievement("streak", Achievement.TYPE_INCREMENTAL,
                Achievement.STATE_REVEALED, 5, 0, null, null));

        achievements.UpdateAchievement("first_win", "unlock", 100);
        // 37.5 percent of collector's 8 steps is exactly 3; 50 percent of streak's 5 steps is 2.5,
        // which the test expects as 3.
        achievements.UpdateAchievement("collector", "steps", 37.5);
        achievements.UpdateAchievement("streak", "half", 50);
        // Zero percent on the hidden achievement reveals it instead of leaving it hidden.
        achievements.UpdateAchievement("secret", "reveal", 0);

        assertEquals(List.of("OnAchievementUpdated(unlock, true)", "OnAchievementUpdated(steps, true)",
                "OnAchievementUpdated(half, true)", "OnAchievementUpdated(reveal, true)"), heard.all());
        assertEquals(Achievement.STATE_UNLOCKED, onDevice("first_win").getState());
        assertEquals(3, onDevice("collector").getCurrentSteps());
        assertEquals(3, onDevice("streak").getCurrentSteps());
        assertEquals(Achievement.STATE_REVEALED, onDevice("secret").getState());
    }

    @Test
    public void updateAnswersFalseOnceWhenNothingCanChange() throws Exception
    {
        // Zero on an achievement that is already unlocked or already revealed changes nothing, and
        // an unknown id cannot be found; each still gets exactly one false answer.
        achievements.UpdateAchievement("veteran", "unlocked", 0);
        achievements.UpdateAchievement("first_win", "revealed", 0);
        achievements.UpdateAchievement("no_such", "unknown", 100);

        assertEquals(List.of("OnAchievementUpdated(unlocked, false)", "OnAchievementUpdated(revealed, false)",
                "OnAchievementUpdated(unknown, false)"), heard.all());
        assertEquals(Achievement.STATE_UNLOCKED, onDevice("veteran").getState());
        assertEquals(Achievement.STATE_REVEALED, onDevice("first_win").getState());
    }

    @Test
    public void showsTheAchievementsScreen()
    {
        achievements.ShowAchievementsUI();

        ShadowActivity.IntentForResult screen = Device.nextScreen(activity);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
    }

    @Test
    public void nothingIsLoadedOrAnsweredWhileNotConnectedToGames() throws Exception
    {
        // Signed out, none of the three calls gives a line or a screen, and the device's state
        // stays as set up.
        login.Logoff();

        achievements.LoadAchievements();
        achievements.UpdateAchievement("first_win", "unlock", 100);
        achievements.ShowAchievementsUI();

        assertEquals(List.of(), heard.all());
        assertNull(Device.nextScreen(activity));
        assertEquals(Achievement.STATE_REVEALED, onDevice("first_win").getState());
    }
}
