/*
 * Exposes internet connectivity as a LiveData<Boolean>. While it has active observers, a callback
 * registered for networks with the internet capability adds each available Network to a set.
 * onAvailable posts true, and onLost removes the network and posts whether any remain. onInactive
 * unregisters the callback and clears the set, so tracking starts again from empty on the next
 * activation.
 */
package com.dravevel.mvvm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

import java.util.HashSet;
import java.util.Set;

public class NetworkConnectionLiveData extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    /**
     * Connectivity callbacks arrive off the main thread, so every access is synchronized on this
     * set.
     */
    private final Set<Network> availableNetworks = new HashSet<>();
    private final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    synchronized (availableNetworks) {
                        availableNetworks.add(network);
                    }
                    // postValue is used rather than setValue because this runs off the main
                    // thread.
                    postValue(true);
                }
                @Override
                public void onLost(final Network network) {
                    final boolean connected;
                    synchronized (availableNetworks) {
                        availableNetworks.remove(network);
                        // For example, with both Wi-Fi and cellular available, losing Wi-Fi leaves
                        // one network, so true is posted.
                        connected = !availableNetworks.isEmpty();
                    }
                    postValue(connected);
                }
            };

    public NetworkConnectionLiveData(Context applicationContext) {
        connectivityManager = (ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onActive() {
        super.onActive();
        final NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // Pairs with the registration in onActive; each activation registers the same callback
        // once.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        synchronized (availableNetworks) {
            availableNetworks.clear();
        }
    }
}
