/*
 * Hears one purchase's result code, sku, purchase JSON and signature.
 */
package com.ZaltaBex.iap;

public interface PurchaseListener
{
	public void onPurchased(int result, String sku, String purchaseData, String signature);
}
