/*
 * Hears FulfillPurchase's result code: 0 for an owned token, else an error.
 */
package com.ZaltaBex.iap;

public interface FulfillmentListener
{
	public void onOrderFilled(int result);
}
