package com.ZaltaBex.player;

import android.content.Intent;

/**
 * Receives the result of an activity started for result, for the request codes it was added under
 * in ZaltaBexActivity.
 */
public interface ActivityResultListener
{
    void handleResult(int requestCode, int resultCode, Intent data);
}
