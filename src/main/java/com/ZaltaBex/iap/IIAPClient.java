/*
 * Declares the store-client calls that InAppPurchasing forwards to GoogleIAPClient; Start must run
 * first, and every result except GetStoreId's comes back through a listener argument.
 */
package com.ZaltaBex.iap;

// A Common Interface useful when decoupling the actual IAP client.
public interface IIAPClient
{
	public abstract void Start(StartListener listener);
	public abstract void Stop();
	public abstract void OnPause();
	/**
	 * In GoogleIAPClient this calls Start only if no start has succeeded or is under way.
	 */
	public abstract void OnResume(final StartListener listener);
	public abstract void GetPendingPurchases(PendingPurchasesListener listener);
	public abstract void GetCatalog(final String[] itemSkus, CatalogListener listener);
	public abstract void InitiatePurchase(final String itemSku, final PurchaseType purchaseType, final String developerPayload, PurchaseListener listener);
	public abstract void FulfillPurchase(final String token, final PurchaseType purchaseType, FulfillmentListener listener);
	public abstract String GetStoreId();
}
