/*
 * Records every listener callback as one text line in a thread-safe queue, so tests can compare
 * what was heard as plain strings. Callbacks may arrive on the main looper or on worker threads.
 * next runs the main looper and then waits for one line, while all runs it and takes only what is
 * already queued. Each line is built from the arguments at call time, because the buffers handed
 * in are released once the call returns. The print flag also echoes each line to standard output
 * for the example run.
 */
package com.ZaltaBex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ZaltaBex.achievements.AchievementImage;
import com.ZaltaBex.achievements.AchievementListener;
import com.ZaltaBex.iap.CatalogListener;
import com.ZaltaBex.iap.FulfillmentListener;
import com.ZaltaBex.iap.PendingPurchasesListener;
import com.ZaltaBex.iap.PurchaseListener;
import com.ZaltaBex.iap.StartListener;
import com.ZaltaBex.social.LoginListener;
import com.ZaltaBex.social.UserIcon;
import com.ZaltaBex.util.ImageLoadRequest;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's side of the listeners: each call that a listener hears is written down as one line,
 * in the order heard, and printed when asked.
 */
public class Heard implements LoginListener, AchievementListener, StartListener, PurchaseListener,
        PendingPurchasesListener, CatalogListener, FulfillmentListener
{
    /**
     * A blocking queue lets callbacks on worker threads hand lines to the test thread; poll and
     * drainTo both remove lines, so each line is returned once.
     */
    private final LinkedBlockingQueue<String> m_lines = new LinkedBlockingQueue<String>();
    /**
     * True only in UnityHostExample, which prints lines as they arrive instead of asserting them.
     */
    private final boolean m_print;

    public Heard(boolean print)
    {
        m_print = print;
    }

    private void hear(String line)
    {
        if( m_print )
            System.out.println("  heard " + line);
        m_lines.add(line);
    }

    /**
     * The next line heard: the main looper runs first, then a listener called on a worker thread is
     * waited for. Null when nothing more is heard.
     */
    public String next() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idle();
        // Waits at most five seconds, so a missing callback makes next return null instead of
        // hanging the test.
        return m_lines.poll(5, TimeUnit.SECONDS);
    }

    // Every line heard so far, without waiting.
    public List<String> all()
    {
        // Callbacks posted to the main looper run here first; lines from worker threads that have
        // not arrived yet are left out.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<String>();
        m_lines.drainTo(lines);
        return lines;
    }

    private static String image(ImageLoadRequest request)
    {
        // Width x height of the loaded bitmap, for example 64x64, or no image when Load left Image
        // null.
        return null != request.Image ? request.Image.getWidth() + "x" + request.Image.getHeight() : "no image";
    }

    private static String player(Player player)
    {
        // Prints null instead of failing when no player is passed.
        return null != player ? player.getPlayerId() + " " + player.getDisplayName() : "null";
    }

    @Override public void Authenticated(boolean success) { hear("Authenticated(" + success + ")"); }
    @Override public void OnImageLoaded(boolean success, UserIcon icon) { hear("OnImageLoaded(" + success + ", " + icon.UserID + ", " + image(icon) + ")"); }
    @Override public void OnUserLoaded(String playerId, Player player, boolean success) { hear("OnUserLoaded(" + playerId + ", " + player(player) + ", " + success + ")"); }
    @Override public void OnInvitationLoaded(boolean success) { hear("OnInvitationLoaded(" + success + ")"); }
    @Override public void OnInvitationsSent(int count, int resultCode) { hear("OnInvitationsSent(" + count + ", " + resultCode + ")"); }

    @Override
    public void OnFriendsLoaded(PlayerBuffer players, boolean success)
    {
        // The buffer is read inside the call because the listener's contract releases it on
        // return.
        List<String> friends = new ArrayList<String>();
        for( Player friend : players )
            friends.add(player(friend));
        hear("OnFriendsLoaded(" + friends + ", " + success + ")");
    }

    @Override
    public void OnAchievementsLoaded(AchievementBuffer achievements, boolean success)
    {
        List<String> loaded = new ArrayList<String>();
        for( Achievement a : achievements )
            loaded.add(a.getAchievementId() + " state " + a.getState() + " steps " + a.getCurrentSteps());
        hear("OnAchievementsLoaded(" + loaded + ", " + success + ")");
    }

    @Override public void OnAchievementUpdated(String requestId, boolean success) { hear("OnAchievementUpdated(" + requestId + ", " + success + ")"); }
    @Override public void OnAchievementImageLoaded(boolean success, AchievementImage image) { hear("OnAchievementImageLoaded(" + success + ", " + image.AchievementID + ", " + image(image) + ")"); }

    @Override public void onStartFinished(int result) { hear("onStartFinished(" + result + ")"); }
    /**
     * Serves both PurchaseListener and PendingPurchasesListener, so their lines look the same; the
     * signature is left out of the line.
     */
    @Override public void onPurchased(int result, String sku, String purchaseData, String signature) { hear("onPurchased(" + result + ", " + sku + ", " + purchaseData + ")"); }
    @Override public void onFinished() { hear("onFinished()"); }
    @Override public void onCatalogList(int result, String json) { hear("onCatalogList(" + result + ", " + json + ")"); }
    @Override public void onOrderFilled(int result) { hear("onOrderFilled(" + result + ")"); }
}
