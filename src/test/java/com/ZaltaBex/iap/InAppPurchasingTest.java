/*
 * Checks InAppPurchasing against the Play Store that Device installs as a bound service: starting
 * and stopping, the catalogue, buying, owned purchases and consuming them. Each test starts
 * through start, which asserts code 0, and tearDown stops the shared store. Results are checked as
 * Heard lines, with JSON payloads cut out and parsed where their content matters. The plain
 * StoreService leaves purchases unpaid, while PaidStoreService pays them.
 */
package com.ZaltaBex.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ZaltaBex.Device;
import com.ZaltaBex.Heard;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.android.vending.billing.StoreService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasingTest
{
    private final Heard heard = new Heard(false);
    // InAppPurchasing keeps the activity that was current when it was first used.
    private final ZaltaBexActivity activity = Device.storeActivity();
    private final InAppPurchasing store = InAppPurchasing.Instance();

    // Only a test sets the buy screen to paid.
    private static class PaidStoreService extends StoreService
    {
        PaidStoreService()
        {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected boolean paid(Intent screen)
        {
            return true;
        }
    }

    /**
     * Installing first matters: without it Start reports 4, as startFailsWithoutThePlayStore
     * shows.
     */
    private StoreService start(StoreService playStore) throws Exception
    {
        Device.installStore(playStore);
        store.Start(heard);
        assertEquals("onStartFinished(0)", heard.next());
        return playStore;
    }

    @After
    public void tearDown()
    {
        // The store object is shared by every test, so it is stopped after each one, even when the
        // test already stopped it.
        store.Stop();
    }

    @Test
    public void storeStartsPausesResumesAndStops() throws Exception
    {
        assertEquals("None", store.GetStoreId());
        start(new StoreService(RuntimeEnvironment.getApplication()));
        assertEquals("GOOGLE", store.GetStoreId());

        store.OnPause();
        store.OnResume(heard);
        assertEquals("onStartFinished(0)", heard.next());

        store.Stop();
        assertEquals("None", store.GetStoreId());
    }

    @Test
    public void startFailsWithoutThePlayStore() throws Exception
    {
        store.Start(heard);

        assertEquals("onStartFinished(4)", heard.next());
        // As on a device, unbinding a connection that was never bound throws.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        // The test passes only if this Stop, and the later one in tearDown, cope with that
        // exception.
        store.Stop();
    }

    @Test
    public void catalogListsTheKnownSkus() throws Exception
    {
        start(new StoreService(RuntimeEnvironment.getApplication()));

        // no.such.item is unknown to the store and is left out; the two known items keep the
        // request order and the field order of CatalogItem.
        store.GetCatalog(new String[] { "gems.100", "gold.sub.month", "no.such.item" }, heard);

        assertEquals("onCatalogList(0, [{\"sku\":\"gems.100\",\"price\":\"0.99\",\"priceCurrencyCode\":\"EUR\",\"type\":\"inapp\"},"
                + "{\"sku\":\"gold.sub.month\",\"price\":\"4.99\",\"priceCurrencyCode\":\"EUR\",\"type\":\"subs\"}])", heard.next());
    }

    @Test
    public void catalogOfMoreThanTwentySkusIsAnsweredInFull() throws Exception
    {
        StoreService playStore = new StoreService(RuntimeEnvironment.getApplication());
        // The 45 skus alternate by index: the 23 even ones are inapp items and the 22 odd ones
        // subscriptions, so each type alone exceeds twenty.
        String[] skus = new String[45];
        for( int i = 0; i < skus.length; ++i )
        {
            skus[i] = i % 2 == 0 ? "item." + i : "pass.sub." + i;
            playStore.addProduct(skus[i], i % 2 == 0 ? "inapp" : "subs", "1.00", "EUR");
        }
        start(playStore);

        store.GetCatalog(skus, heard);

        String line = heard.next();
        String prefix = "onCatalogList(0, ";
        assertTrue(line, line.startsWith(prefix));
        // Strips the prefix and the closing parenthesis to parse the JSON array; all 45 items must
        // come back.
        JsonArray items = JsonParser.parseString(line.substring(prefix.length(), line.length() - 1)).getAsJsonArray();
        assertEquals(45, items.size());
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception
    {
        StoreService playStore = start(new StoreService(RuntimeEnvironment.getApplication()));

        store.InitiatePurchase("gems.100", "Consumable", "payload", heard);
        // The unpaid answer is heard as result 2 with empty sku and purchase data.
        Device.answerBuyScreen(activity, playStore);

        assertEquals("onPurchased(2, , )", heard.next());
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumed() throws Exception
    {
        StoreService playStore = start(new PaidStoreService());

        store.InitiatePurchase("gems.100", "Consumable", "payload", heard);
        Device.answerBuyScreen(activity, playStore);
        String line = heard.next();
        String prefix = "onPurchased(0, gems.100, ";
        assertTrue(line, line.startsWith(prefix));
        // Its developerPayload must carry the payload passed to InitiatePurchase.
        JsonObject data = JsonParser.parseString(line.substring(prefix.length(), line.length() - 1)).getAsJsonObject();
        assertEquals("payload", data.get("developerPayload").getAsString());

        // Buying the same sku while it is owned answers 1 without any buy screen being answered.
        store.InitiatePurchase("gems.100", "Consumable", "again", heard);
        assertEquals("onPurchased(1, , )", heard.next());

        store.GetPendingPurchases(heard);
        // The owned purchase comes back as the same line as the original purchase, because Heard
        // prints the onPurchased of both listeners alike.
        assertEquals(line, heard.next());
        assertEquals("onFinished()", heard.next());

        String token = data.get("purchaseToken").getAsString();
        // Both fulfil calls answer 0 for the owned token; after the Consumable one, nothing is
        // pending.
        store.FulfillPurchase(token, "Subscription", heard);
        assertEquals("onOrderFilled(0)", heard.next());
        store.FulfillPurchase(token, "Consumable", heard);
        assertEquals("onOrderFilled(0)", heard.next());
        store.GetPendingPurchases(heard);
        assertEquals("onFinished()", heard.next());
    }

    @Test
    public void noOwnedItemsJustFinishes() throws Exception
    {
        start(new StoreService(RuntimeEnvironment.getApplication()));

        store.GetPendingPurchases(heard);

        assertEquals("onFinished()", heard.next());
    }

    @Test
    public void fulfillingATokenNotOwnedFails() throws Exception
    {
        start(new StoreService(RuntimeEnvironment.getApplication()));

        store.FulfillPurchase("token.not.owned", "Consumable", heard);

        // A token the store never issued is answered with UNKNOWN_ERROR.
        assertEquals("onOrderFilled(" + InAppPurchasing.UNKNOWN_ERROR + ")", heard.next());
    }
}
