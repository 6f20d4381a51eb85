/*
 * Starts BTBroadcastReciever as a service from the given context on every broadcast it receives,
 * swallowing any exception so onReceive never throws.
 */
package com.software.inbary.dontforget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WakeReciever extends WakefulBroadcastReceiver {

    public static final String EXTRA_SERVICE = "extra-service";

    @Override
    public void onReceive(Context context, Intent intent){
        try {
            Intent BTservice = new Intent(context,BTBroadcastReciever.class);
            context.startService(BTservice);

        }catch(Exception ex)
        {

        }
    }

}
