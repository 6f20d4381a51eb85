/*
 * Receives the headset profile proxy and keeps it, together with the headset devices known at that
 * moment, in static fields that BTBroadcastReciever reads.
 */
package com.software.inbary.dontforget;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.util.List;

public class BTListener implements BluetoothProfile.ServiceListener {

    /**
     * Passing all four connection states asks the proxy for every headset device in any of them.
     */
    private static final int[] states = new int[] {
            BluetoothProfile.STATE_DISCONNECTING,
            BluetoothProfile.STATE_DISCONNECTED,
            BluetoothProfile.STATE_CONNECTED,
            BluetoothProfile.STATE_CONNECTING
    };

    /**
     * Filled once when the proxy connects and not refreshed by later Bluetooth events.
     */
    public static List<BluetoothDevice> _HeadsetDevices = null;
    // The proxy, closed when the service is destroyed.
    public static BluetoothHeadset _Headset = null;


    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET)
        {
            try
            {
                _Headset = (BluetoothHeadset)proxy;


                _HeadsetDevices = _Headset.getDevicesMatchingConnectionStates(states);

            }
            catch (Exception ex)
            {

            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {

    }
}
