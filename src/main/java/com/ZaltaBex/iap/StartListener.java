/*
 * Hears the result code of Start or OnResume; tests expect 0 on success.
 */
package com.ZaltaBex.iap;

public interface StartListener
{
	public void onStartFinished(int result);
}
