package com.ZaltaBex.iap;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class InAppPurchasing
{
	private static final String TAG = "InAppPurchasing";
	private final Activity mActivity;
	
    /**
     * Created when the class loads, so mActivity is fixed to whatever UnityPlayer.currentActivity
     * was then.
     */
    private static InAppPurchasing instance = new InAppPurchasing();
    
	public static InAppPurchasing Instance()
	{
		Log.i(TAG, "Android getInstance");

		return instance;
	}
	
	private InAppPurchasing()
	{
		mActivity = UnityPlayer.currentActivity;
	}

	private IIAPClient mIAPClient;
	
	// Test mode flag
	public static final boolean TEST = false;
	
	// Success value
	public static final int SUCCESS = 0;
	
	// Client codes
	public static final int OFFLINE = -1;
	public static final int BAD_RESPONSE = 3;
	
	public static final int REMOTE_EXCEPTION = -1001;
	public static final int SEND_INTENT_FAILED = -1004;
	public static final int UNKNOWN_RESPONSE = -1006;
	public static final int UNKNOWN_ERROR = -1008;
	
	// Service codes
	public static final int ALREADY_PURCHASED = 1;
	public static final int UNAVAILABLE = 4;
	public static final int USER_CANCELLED = 2;
	public static final int FAILED = 5;
	public static final int NOT_SUPPORTED = 6;
	
	/**
	 * Starts the billing provider.
	 * 
	 * This method must be called before ANY other method of the billing system is
	 * called.
	 * 
	 * @param listener to be called when startup is finished. 
	 */
	public void Start(StartListener listener)
	{
    	// The client is created lazily here and dropped by Stop, so Start after Stop builds a new
    	// one. Without a client every other call does nothing and never calls its listener.
    	if ( mIAPClient == null ) 
    	{
    		CreateClient();
    	}
    	
    	if ( mIAPClient != null )
    	{
	    	mIAPClient.Start(listener);
    	}
	}

	/**
	 * Performs clean up.
	 * 
	 * This method should be called from the onDestroy method
	 * of your activity.
	 */
	public void Stop()
	{
    	if ( mIAPClient != null ) 
    	{
	    	mIAPClient.Stop();
    	}
		mIAPClient = null;
	}

	/**
	 * Passes the pause on to the client.
	 * 
	 * This method should be called from the onPause method
	 * of your activity.
	 */
	public void OnPause()
	{
    	if ( mIAPClient != null ) 
    	{
	    	mIAPClient.OnPause();
    	}
	}

	/**
	 * Passes the resume on to the client.
	 * 
	 * This method should be called from the onResume method
	 * of your activity.
	 */
	public void OnResume(final StartListener listener)
	{
    	if ( mIAPClient != null ) 
    	{
	    	mIAPClient.OnResume(listener);
    	}
	}
	
	public void GetPendingPurchases(PendingPurchasesListener listener)
	{
    	if ( mIAPClient != null ) 
    	{
	    	mIAPClient.GetPendingPurchases(listener);
    	}
	}

	public void GetCatalog(String[] itemSkus, CatalogListener listener)
	{
    	if ( mIAPClient != null ) 
    	{
    		Log.i(TAG, "Android-GetCatalog...");
	    	mIAPClient.GetCatalog(itemSkus, listener);
    	}
	}
	
	public void InitiatePurchase(final String itemSku, final String purchaseType, final String developerPayload, final PurchaseListener listener)
	{
    	if ( mIAPClient != null ) 
    	{
	    	// The type string must exactly match a PurchaseType constant name; anything else
	    	// throws IllegalArgumentException, and null throws NullPointerException.
	    	mIAPClient.InitiatePurchase(itemSku, PurchaseType.valueOf(purchaseType), developerPayload, listener);
    	}
	}
	
	public void FulfillPurchase(final String token, final String purchaseType, FulfillmentListener listener)
	{
    	if ( mIAPClient != null ) 
    	{
	    	mIAPClient.FulfillPurchase(token, PurchaseType.valueOf(purchaseType), listener);
    	}
	}
	
	public String GetStoreId()
	{
    	if ( mIAPClient != null ) 
    	{
	    	return mIAPClient.GetStoreId();
    	}
    	else
    	{
    		// Returned whenever no client exists, before Start or after Stop.
    		return "None";
    	}
	}
	
	private void CreateClient()
	{
		Log.i(TAG, "Creating Google Store...");
		mIAPClient = new GoogleIAPClient(mActivity);
	}
}
