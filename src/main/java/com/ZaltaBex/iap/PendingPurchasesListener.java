package com.ZaltaBex.iap;

public interface PendingPurchasesListener
{
	// Called once for each owned purchase, then onFinished once.
	public void onPurchased(int result, String sku, String purchaseData, String signature);
	public void onFinished();
}
