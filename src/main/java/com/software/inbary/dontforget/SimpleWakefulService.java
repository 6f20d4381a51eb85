package com.software.inbary.dontforget;

import android.app.IntentService;
import android.content.Intent;

//IntentService runs onHandleIntent() on a worker thread.
//Starts the Bluetooth service and then completes the wakeful intent.
public class SimpleWakefulService extends IntentService {


    public static int REQUEST_ENABLE_BT = 1;
        public SimpleWakefulService() {
            super("SimpleWakefulService");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            try {
                Intent BTservice = new Intent(this,BTBroadcastReciever.class);
                startService(BTservice);

                // Releases the wake lock taken when this intent was started wakefully. It runs
                // after the next service has been asked to start, so the device stays awake until
                // then.
                WakeReciever.completeWakefulIntent(intent);
            }catch(Exception ex)
            {

            }

        }
    }
