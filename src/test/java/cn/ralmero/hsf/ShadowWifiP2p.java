package cn.ralmero.hsf;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Robolectric's Wi-Fi P2P hands out channels without the platform's listener lock, so discovering
 * and listing peers need answers here: discovery succeeds, the peers are those a test put nearby,
 * and connect remembers the device asked for. Registered for every test in robolectric.properties.
 */
@Implements(WifiP2pManager.class)
public class ShadowWifiP2p extends ShadowWifiP2pManager {

    public static WifiP2pDeviceList nearby = new WifiP2pDeviceList();
    public static WifiP2pConfig connecting;

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, final WifiP2pManager.ActionListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, final WifiP2pManager.PeerListListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(new WifiP2pDeviceList(nearby)));
    }

    @Override
    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        connecting = config;
        super.connect(channel, config, listener);
    }
}
