package com.ZaltaBex.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ZaltaBex.player.ActivityResultListener;
import com.ZaltaBex.player.ZaltaBexActivity;
import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play In-app Billing client using API version 3. Store queries run on new threads and
 * purchases launch on the caller's thread. Listeners are called from those threads or from
 * handleResult.
 */
public class GoogleIAPClient implements IIAPClient, ActivityResultListener
{
	// Debug tag, for logging
	private static final String TAG = "GoogleIAP";

	// Is debug logging enabled?
	boolean mDebugLog = true;

	/**
	 * Null until onServiceConnected fires and again after onServiceDisconnected; every store call
	 * goes through it.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * True from Start until the bind fails or a connection callback arrives, so OnResume does not
	 * start a second bind meanwhile.
	 */
	private boolean mStarting = false;
	private ZaltaBexActivity mActivity;
	
	// Constructor
	public GoogleIAPClient(Activity activity)
	{
		// Only a ZaltaBexActivity can route activity results back here; any other activity leaves
		// mActivity null and is only logged.
		if(activity instanceof ZaltaBexActivity)
		{
			mActivity = (ZaltaBexActivity) activity ;
		}
		else
		{
			logError("Wrong Activity to start client");
		}
		
		// Wrapped so each put and get is synchronized; entries are added in InitiatePurchase and
		// read in handleResult.
		m_pendingPurchases = Collections.synchronizedMap(new HashMap<Integer, PurchaseListener>());
	}
	
	/* Billing response codes */
	private static final int BILLING_RESPONSE_RESULT_OK = 0;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	private static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	
	/**
	 * Starts the billing provider.
	 * 
	 * This method must be called before ANY other method of the billing system is
	 * called.
	 * 
	 * @param listener to be called when startup is finished. 
	 */
	public void Start(final StartListener listener)
	{
		// Set the starting flag
		mStarting = true;

		// The connection object is kept after a disconnect, so OnResume treats a non-null
		// mServiceConn as already started and does not rebind. A failed start drops it, so Stop
		// does not unbind it and OnResume starts again.
		mServiceConn = new ServiceConnection()
		{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// The StartListener is not told about a disconnect.
			mService = null;
			mStarting = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mService = IInAppBillingService.Stub.asInterface(service);
			mStarting = false;
			// Success is reported only here, once the bind completes; a true return from
			// bindService alone reports nothing.
			if (listener != null) listener.onStartFinished(BILLING_RESPONSE_RESULT_OK);
		}
		};

		try
		{
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			// Restricting the intent to the Play Store package binds only that app's billing
			// service; an empty query result means it is absent.
			intent.setPackage("com.android.vending");
			List<ResolveInfo> intentServices = mActivity.getPackageManager().queryIntentServices(intent, 0);

			if (!intentServices.isEmpty())
			{
				if (!mActivity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE))
				{
					logError("Failed to bind InAppBilling Service");
					mStarting = false;
					mServiceConn = null;
					// Every start failure is reported as the raw service code 4, not as a
					// translated InAppPurchasing code.
					if(listener != null) listener.onStartFinished(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
				}
			}
			else
			{
				logError("InAppBilling Service NOT available from Intent");
				mStarting = false;
				mServiceConn = null;
				if (listener != null) listener.onStartFinished(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
			}
		}
		catch (Exception e)
		{
			logError("Exception on Start: " + e.getMessage());
			mStarting = false;
			mServiceConn = null;
			if (listener != null) listener.onStartFinished(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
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
		if (mServiceConn != null) mActivity.unbindService(mServiceConn);
	}

	/**
	 * Nothing to do for this client on pause.
	 * 
	 * This method should be called from the onPause method
	 * of your activity.
	 */
	public void OnPause()
	{
	}

	/**
	 * Starts the billing provider again if it was never started or its start failed.
	 * 
	 * This method should be called from the onResume method
	 * of your activity.
	 */
	public void OnResume(final StartListener listener)
	{
		// While a bind is in progress, or once one was set up, the listener hears OK at once;
		// Start runs only if it never ran or failed.
		if (!mStarting)
		{
			if (mServiceConn == null)
			{
				Start(listener);
			}
			else
			{
				listener.onStartFinished(BILLING_RESPONSE_RESULT_OK);
			}
		}
		else
		{
			listener.onStartFinished(BILLING_RESPONSE_RESULT_OK);
		}
	}

	/**
	 * Retrieves all the pending purchases (filled purchases) from the Google Play Store.
	 * 
	 * @param listener to be called when the results from Google are in.
	 */
	public void GetPendingPurchases(final PendingPurchasesListener listener)
	{
		// getPurchases is a synchronous IPC call, so paging runs off the calling thread; the
		// listener is called from that thread.
		Thread thread = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				if ( listener != null )
				{
					boolean continuation = false;
					String continuationToken = null;
					do
					{
						// Same value as InAppPurchasing.REMOTE_EXCEPTION; it stays if the call
						// throws, which ends the loop.
						int result = -1001;
						Bundle purchases = null;
						try
						{
							// The first page passes a null token; later pages pass the token from
							// the previous reply.
							purchases = mService.getPurchases(3, mActivity.getPackageName(), "inapp", continuationToken );
							int response = purchases.getInt("RESPONSE_CODE");
							result = serviceResultCodeToIAPResultCode(response);
						}
						catch (RemoteException e)
						{
						}
						catch(Exception e)
						{
							logError("Exception on GetPendingPurchases: " + e.getMessage());
						}
						continuation = false;
						// result is an InAppPurchasing code; SUCCESS and
						// BILLING_RESPONSE_RESULT_OK are both 0, so the comparison holds.
						if ( result == BILLING_RESPONSE_RESULT_OK )
						{
							ArrayList<String> purchaseItems = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
							ArrayList<String> purchaseDatas = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							ArrayList<String> signatures = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
							continuationToken = purchases.getString("INAPP_CONTINUATION_TOKEN");
							
							// The three lists are read in parallel by index, so they must come
							// back with equal length and matching order.
							for(int i = 0; i < purchaseDatas.size(); ++i)
							{
								String sku = purchaseItems.get(i);
								String data = purchaseDatas.get(i);
								String signature = signatures.get(i);
								if ( listener != null ) listener.onPurchased(result, sku, data, signature);
							}

							// If there's a continuation token, we'll need to call this again
							continuation = !TextUtils.isEmpty(continuationToken);
						}
						logDebug("End Continuation Loop");
					} while (continuation);
					logDebug("Sending Finish");
					if ( listener != null )
					{
						logDebug("Listener.onFinished");
						// onFinished is called once even after a failed page; purchases from
						// earlier pages have already been delivered.
						listener.onFinished();
					}
					else
					{
						logError("No Listener");
					}
				}
			}
		});
		thread.start();

	}
	
	/**
	 * Retrieves whatever information there is in the Google Play Store for the given SKUs.
	 * Google will only return information for the SKUs that are specified in the Google Play Store.
	 *  
	 * @param skuList to request information from Google.
	 * @param listener to be called when the results from Google are in.
	 */	
	public void GetCatalog(final String[] skuList, final CatalogListener listener)
	{
		Thread thread = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// getSkuDetails takes a bundle, not strings, so put the skuList in one
				Bundle catalogRequestBundle = new Bundle();

				// Each SKUQuery carries one product type, since getSkuDetails is called with one
				// type per request.
				ArrayList<SKUQuery> queries = new ArrayList<SKUQuery>();
				SKUQuery inappQuery = new SKUQuery("inapp");
				SKUQuery subsQuery = new SKUQuery("subs");

				// NOTE: Max 20 skus per query, so chop into chunks of 20
				for ( int i = 0; i < skuList.length; ++i )
				{
					// A SKU counts as a subscription only if it contains ".sub."; everything else
					// is queried as "inapp".
					if ( skuList[i].contains(".sub.") )
					{
						// A full chunk is queued before the 21st SKU is added. Example: 45 in-app
						// SKUs give chunks of 20, 20 and 5.
						if ( subsQuery.skus.size() >= 20 )
						{
							queries.add(subsQuery);
							subsQuery = new SKUQuery("subs");
						}
						subsQuery.skus.add(skuList[i]);
					}
					else
					{
						if ( inappQuery.skus.size() >= 20 )
						{
							queries.add(inappQuery);
							inappQuery = new SKUQuery("inapp");
						}
						inappQuery.skus.add(skuList[i]);
					}
				}
				// Partly filled chunks are queued last, in-app before subscriptions; an empty
				// skuList sends no request and yields "[]".
				if (inappQuery.skus.size() > 0)
				{
					queries.add(inappQuery);
				}
				if (subsQuery.skus.size() > 0)
				{
					queries.add(subsQuery);
				}

				// ArrayList of CatalogItems we'll build up and pass to the listener
				ArrayList<CatalogItem> geppettoCatalog = new ArrayList<CatalogItem>();

				int returnCode = BILLING_RESPONSE_RESULT_OK;
				for (int i = 0; i < queries.size(); ++i)
				{
					// put the SKUs in the request bundle
					catalogRequestBundle.putStringArrayList(ITEM_ID_LIST, queries.get(i).skus);
					// make the server request
					Bundle catalogReturnBundle = null;

					try
					{
						catalogReturnBundle = mService.getSkuDetails(3, mActivity.getPackageName(), queries.get(i).type, catalogRequestBundle);
					}
					catch (RemoteException e)
					{
						// Once returnCode is not OK, later chunks are skipped without a request,
						// and items gathered so far are still sent.
						returnCode = InAppPurchasing.REMOTE_EXCEPTION;
					}
					catch(Exception e)
					{
						logError("Exception on GetCatalog: " + e.getMessage());
						returnCode = InAppPurchasing.REMOTE_EXCEPTION;
					}

					if (returnCode == BILLING_RESPONSE_RESULT_OK)
					{
						// Bad response code is contained in the bundle
						if(catalogReturnBundle.containsKey(DETAILS_LIST))
						{
							// Local variable arrayList of skus returned by the google server.
							ArrayList<String> googleItemList = catalogReturnBundle.getStringArrayList(DETAILS_LIST);
							JsonParser jsonParser = new JsonParser();
							for (String thisResponse : googleItemList)
							{
								// Local variable gson object we'll parse the JSON string into.
								JsonObject object = (JsonObject) jsonParser.parse(thisResponse);

								String sku = IAPUtils.getJsonString(object, "productId");
								String price = IAPUtils.getJsonString(object, "price");
								String priceCurrencyCode = IAPUtils.getJsonString(object, "price_currency_code");
								String type = IAPUtils.getJsonString(object, "type");

								geppettoCatalog.add(new CatalogItem(sku, price,priceCurrencyCode, type));
							}
						}
						else
						{
							// A reply without DETAILS_LIST stops all remaining chunks; its
							// RESPONSE_CODE is translated to an InAppPurchasing code.
							returnCode = serviceResultCodeToIAPResultCode(catalogReturnBundle.getInt(RESPONSE_CODE));
							if (returnCode == BILLING_RESPONSE_RESULT_OK)
							{
								logError("getSkuDetails() returned a bundle with neither an error nor a detail list.");
								// The listener receives 3 here, the same value as
								// InAppPurchasing.BAD_RESPONSE.
								returnCode = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
							}
							else
							{
								logDebug("getSkuDetails() failed: " + returnCode);
							}

							// Drop out of queries
							break;
						}
					}
				}

				logDebug("Sending Response");
				if(listener != null)
				{
					// Only CatalogItem fields marked @Expose are written to the JSON array.
					Gson finalJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
					String jsonResult = finalJson.toJson(geppettoCatalog);
					logDebug("calling onCatalogList");
					// Called on the worker thread, with whatever items came back before any
					// failure.
					listener.onCatalogList(returnCode, jsonResult);
				}
			}
		});
		thread.start();
	}

	/**
	 * Initiates a purchase of the given SKU.
	 * 
	 * @param sku the item to buy.
	 * @param type the kind of purchase.
	 * @param developerPayload extra data sent along with the purchase.
	 * @param listener to be called when the results from Google are in.
	 */	
	public void InitiatePurchase(final String sku, final PurchaseType type, final String developerPayload, final PurchaseListener listener)
	{

	    int result = 0;
	    // Only Subscription maps to "subs"; every other PurchaseType is requested as "inapp".
	    String skuType = (type == PurchaseType.Subscription) ? "subs" : "inapp";
	    Bundle buyIntentBundle = null;
	    try
	    {
		    // Runs on the calling thread, which waits for Google Play's reply to this synchronous
		    // IPC call.
		    buyIntentBundle = mService.getBuyIntent(3, mActivity.getPackageName(), sku, skuType, developerPayload);
	    }
		catch (RemoteException e)
		{
			if ( listener != null ) listener.onPurchased( InAppPurchasing.REMOTE_EXCEPTION, "", "", "" );
			// A non-zero result skips the success branch, so the listener hears exactly one
			// failure.
			result = InAppPurchasing.REMOTE_EXCEPTION;
		}
	    catch(Exception e)
	    {
	    	logError("Exception on InitiatePurchase getBuyIntent: " + e.getMessage());
			if ( listener != null ) listener.onPurchased( InAppPurchasing.REMOTE_EXCEPTION, "", "", "" );
			result = InAppPurchasing.REMOTE_EXCEPTION;
	    }
	    
	    if ( result == BILLING_RESPONSE_RESULT_OK )
	    {
	    	int response = buyIntentBundle.getInt("RESPONSE_CODE");
	    	if ( response == BILLING_RESPONSE_RESULT_OK )
	    	{
	    		// Codes count up from 7777 in a static field, so each purchase in the process gets
	    		// its own code even across new clients. Listener and activity hook are registered
	    		// before launch so the result can be routed back.
	    		int requestCode = msPurchaseRequestCode;
		    	msPurchaseRequestCode++;
		    	m_pendingPurchases.put(requestCode, listener);
		    	mActivity.AddActivityListener(requestCode, this);

		        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        try
		        {
		        	// The outcome arrives later through handleResult with the same request code;
		        	// the empty Intent and zero flags add nothing to the launch.
		        	mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		        }
		        catch (IntentSender.SendIntentException e)
		        {
					if ( listener != null ) listener.onPurchased( InAppPurchasing.SEND_INTENT_FAILED, "", "", "" );
		        }
		        catch(Exception e)
		        {
			    	logError("Exception on InitiatePurchase startIntentSenderForResult: " + e.getMessage());
					if ( listener != null ) listener.onPurchased( InAppPurchasing.REMOTE_EXCEPTION, "", "", "" );
		        }
	    	}
	    	else
	    	{
	    		// A refused buy intent is translated, e.g. 7 (already owned) becomes
	    		// ALREADY_PURCHASED (1).
	    		int failureCode = serviceResultCodeToIAPResultCode(response);
		        logDebug("Failed to get Buy Intent with response code: " + response + " and InAppPurchasing code: " + failureCode );
		        if ( listener != null ) listener.onPurchased(failureCode, "", "", "");
	    	}
	    }
	}
	
	/**
	 * Consumes the given purchase if it is consumable; other purchases need no action.
	 * 
	 * @param token the purchase token to consume.
	 * @param purchaseType the kind of purchase.
	 * @param listener to be called when the results from Google Play are in.
	 */	
	public void FulfillPurchase(final String token, final PurchaseType purchaseType, final FulfillmentListener listener)
	{
		Thread thread = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Stays REMOTE_EXCEPTION if consumePurchase throws.
				int result = InAppPurchasing.REMOTE_EXCEPTION;
				// Only Consumable and Unknown purchases are consumed; other types report success
				// without contacting Google Play.
				if ( purchaseType == PurchaseType.Consumable || purchaseType == PurchaseType.Unknown )
				{
					try
					{
						int response = mService.consumePurchase(3, mActivity.getPackageName(), token);
						result = serviceResultCodeToIAPResultCode(response);
					}
					catch (RemoteException e)
					{
					}
					catch(Exception e)
					{
						logError("Exception on FulfillPurchase: " + e.getMessage());
					}
				}
				else
				{
					result = BILLING_RESPONSE_RESULT_OK;
				}
				if( listener != null ) 
				{
					listener.onOrderFilled(result);
				}
			}
		});
		thread.start();
	}
	
	// The Purchase Listener so we know on what core purchase request the activity is done
	Map<Integer, PurchaseListener> m_pendingPurchases;
	// Keep a unique identifier for each request
	private static int msPurchaseRequestCode = 7777;

	/**
	 * Handles the Result of the buyPopup windows.
	 * 
	 * @param requestCode the request code sent with the startIntentSenderForResult. 
	 * @param resultCode The ResultCode (Activity.RESULT_OK or Activity.RESULT_CANCELED)
	 * @param data The actual results data to process. 
	 */
	public void handleResult(int requestCode, int resultCode, Intent data)
	{
		// The request code picks the listener stored by InitiatePurchase, and both its entry and
		// the activity hook for that code are removed.
		PurchaseListener result = m_pendingPurchases.remove(requestCode);
		mActivity.RemoveActivityListener(requestCode);
		if (data == null)
		{
			logError("Null data in IAB activity result.");
			if ( result != null )
			{
				result.onPurchased( InAppPurchasing.BAD_RESPONSE, "", "", "" );
			}
			return;
		}
		
		// A missing RESPONSE_CODE extra reads as 0, which counts as OK.
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Success needs both the activity result and the billing response to be OK.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK)
		{
			logDebug("Successful resultcode from purchase activity.");
			logDebug("Purchase data: " + purchaseData);
			logDebug("Data signature: " + dataSignature);
			logDebug("Extras: " + data.getExtras());

			if (purchaseData == null || dataSignature == null) 
			{
				logError("BUG: either purchaseData or dataSignature is null.");
				logDebug("Extras: " + data.getExtras().toString());
				if ( result != null )
				{
					result.onPurchased( InAppPurchasing.UNKNOWN_ERROR, "", "", "" );
				}
				return;
			}

			// Parse purchase info to retrieve its the specific SKU this item is.
			JsonParser jsonParser = new JsonParser();
			// The SKU given to the listener comes from productId in the returned purchase JSON,
			// not from the requested SKU.
			JsonObject jsonObj = (JsonObject) jsonParser.parse(purchaseData);
			String thisSku = IAPUtils.getJsonString(jsonObj, "productId");			

			if(result != null)
			{
				result.onPurchased( InAppPurchasing.SUCCESS, thisSku, purchaseData, dataSignature );
			}
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			// result code was OK, but in-app billing response was not OK.
			logDebug("Result code was OK but in-app billing response was not OK: " + responseCode);
			if ( result != null )
			{
				// RESULT_OK with a non-zero response is translated, so e.g. 7 reaches the listener
				// as ALREADY_PURCHASED.
				result.onPurchased( serviceResultCodeToIAPResultCode(responseCode), "", "", "" );
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			logDebug("Purchase canceled - Response: " + Integer.toString(responseCode));
			if ( result != null )
			{
				// A cancelled activity always reports USER_CANCELLED, whatever the response code
				// says.
				result.onPurchased( InAppPurchasing.USER_CANCELLED, "", "", "" );
			}
		}
		else
		{
			logError("Purchase failed. Result code: " + Integer.toString(resultCode)
					+ ". Response: " + Integer.toString(responseCode));
			if ( result != null )
			{
				// Any other activity result code is reported as UNKNOWN_RESPONSE.
				result.onPurchased( InAppPurchasing.UNKNOWN_RESPONSE, "", "", "" );
			}
		}
	}
	
	/**
	 * @see com.ZaltaBex.iap.IIAPClient#GetStoreId()
	 */
	public String GetStoreId()
	{
		return "GOOGLE";
	}

	/**
	 * Logs a debug message through LogCat if debug logging is enabled.
	 */
	void logDebug(String msg)
	{
		// mDebugLog defaults to true, so debug messages, including purchase data and signatures,
		// are written unless it is cleared.
		if ( mDebugLog ) Log.d(TAG, msg);
	}

	/**
	 * Used internally, to log errors.
	 * 
	 * @param msg message describing the error.
	 */
	void logError(String msg)
	{
		Log.e(TAG, "In-app billing error: " + msg);
	}

	/**
	 * Used internally, to log warnings.
	 * 
	 * @param msg message describing the warning.
	 */
	void logWarn(String msg)
	{
		Log.w(TAG, "In-app billing warning: " + msg);
	}

	/**
	 * Translate the given Service result code to the corresponding codes used by InAppPurchasing.
	 * 
	 * @param code the billing response to translate.
	 * @return the corresponding InAppPurchasing code.
	 */
	private int serviceResultCodeToIAPResultCode(int code)
	{
	    // 3 and 4 both become UNAVAILABLE; 5, 6, 8 and any unlisted code become UNKNOWN_ERROR.
	    switch (code)
	    {
	    case BILLING_RESPONSE_RESULT_OK: 
	        return InAppPurchasing.SUCCESS;
	    case BILLING_RESPONSE_RESULT_USER_CANCELED: 
	        return InAppPurchasing.USER_CANCELLED;
	    case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
	        return InAppPurchasing.OFFLINE;
	    case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: 
	    case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: 
	        return InAppPurchasing.UNAVAILABLE;
	    case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: 
	        return InAppPurchasing.ALREADY_PURCHASED;
	    default: 
	        return InAppPurchasing.UNKNOWN_ERROR;
	    }
	}

	// Final Strings for bundle keys labels
	public static final String BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
}
