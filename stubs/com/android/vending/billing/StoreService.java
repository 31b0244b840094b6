// Stand-in for Google Play's billing service (the Play Store's service is not served): it holds the
// products and the owned purchases, and its buy screen answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreService extends IInAppBillingService.Stub
{
    // The action and extras of the buy screen.
    public static final String ACTION_BUY = "com.android.vending.billing.BUY";
    private static final String EXTRA_SKU = "sku";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PAYLOAD = "developerPayload";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final class Purchase
    {
        String sku, type, data, signature;
    }

    private final Context m_context;
    // sku -> the product's JSON details
    private final Map<String, JsonObject> m_products = new LinkedHashMap<String, JsonObject>();
    // purchase token -> owned purchase
    private final Map<String, Purchase> m_owned = new LinkedHashMap<String, Purchase>();
    private int m_orders = 0;

    public StoreService(Context context)
    {
        m_context = context;
    }

    // type is "inapp" or "subs".
    public synchronized void addProduct(String sku, String type, String price, String priceCurrencyCode)
    {
        JsonObject product = new JsonObject();
        product.addProperty("productId", sku);
        product.addProperty("type", type);
        product.addProperty("price", price);
        product.addProperty("price_currency_code", priceCurrencyCode);
        m_products.put(sku, product);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<String>();
        for( String sku : skusBundle.getStringArrayList("ITEM_ID_LIST") )
        {
            JsonObject product = m_products.get(sku);
            if( null != product && product.get("type").getAsString().equals(type) )
                details.add(product.toString());
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        JsonObject product = m_products.get(sku);
        if( null == product || !product.get("type").getAsString().equals(type) )
            return response(RESULT_ITEM_UNAVAILABLE);
        for( Purchase purchase : m_owned.values() )
        {
            if( purchase.sku.equals(sku) )
                return response(RESULT_ITEM_ALREADY_OWNED);
        }

        Intent screen = new Intent(ACTION_BUY)
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_PAYLOAD, developerPayload);
        Bundle reply = response(RESULT_OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, ++m_orders, screen, PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    /**
     * The buy screen's answer to the given screen intent: unpaid, the user backs out. Once paid,
     * the item is owned and the answer carries the purchase data and its signature.
     */
    public synchronized Instrumentation.ActivityResult answerBuyScreen(Intent screen)
    {
        if( !paid(screen) )
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED));

        Purchase purchase = new Purchase();
        purchase.sku = screen.getStringExtra(EXTRA_SKU);
        purchase.type = screen.getStringExtra(EXTRA_TYPE);
        String token = "token." + (++m_orders) + "." + purchase.sku;
        JsonObject data = new JsonObject();
        data.addProperty("productId", purchase.sku);
        data.addProperty("purchaseToken", token);
        data.addProperty("developerPayload", screen.getStringExtra(EXTRA_PAYLOAD));
        purchase.data = data.toString();
        // Google Play signs purchase data with RSA under the app's key pair; a bare digest like
        // this one would not verify against the app's public key.
        purchase.signature = sign(purchase.data);
        m_owned.put(token, purchase);

        Intent answer = new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", purchase.data)
                .putExtra("INAPP_DATA_SIGNATURE", purchase.signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, answer);
    }

    // Whether the user pays on the buy screen: never, here.
    protected boolean paid(Intent screen)
    {
        return false;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> datas = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for( Purchase purchase : m_owned.values() )
        {
            if( purchase.type.equals(type) )
            {
                items.add(purchase.sku);
                datas.add(purchase.data);
                signatures.add(purchase.signature);
            }
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datas);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return null != m_owned.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code)
    {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", code);
        return reply;
    }

    // The store's signature of the purchase data: a SHA-256 digest, in Base64.
    private static String sign(String data)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        }
        catch( NoSuchAlgorithmException e )
        {
            throw new IllegalStateException(e);
        }
    }
}
