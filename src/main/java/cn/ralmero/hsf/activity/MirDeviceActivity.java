/*
 * Finds nearby Wi-Fi Direct peers, lists their names and connects to the one tapped. The receiver,
 * registered in onResume and removed in onPause, asks for the peer list when peers change, and the
 * list arrives in onPeersAvailable. When a connection comes up it asks for connection info, which
 * arrives in onConnectionInfoAvailable. The devices list and deviceNames array stay in the same
 * order, so a tapped row index selects the device to connect. Once connected, a short UDP packet
 * goes to the group owner on a background thread.
 */
package cn.ralmero.hsf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.DeviceAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.DividerItemDecoration;
import cn.ralmero.hsf.view.TitleBar;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class MirDeviceActivity extends BaseActivity implements WifiP2pManager.ConnectionInfoListener,
        WifiP2pManager.PeerListListener {
    private String logTag = "MirDevice";
    @BindView(R.id.tb_device)
    TitleBar tbDevice;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    DisplayManager displayManager;
    WifiP2pManager p2pManager;
    WifiP2pManager.Channel p2pChannel;

    /**
     * Filled once in initData; every onResume registers the receiver with it.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Current peers, rebuilt on each peer callback; row positions index into it.
     */
    private List<WifiP2pDevice> devices = new ArrayList<>();
    /**
     * Row labels for the adapter; it holds one placeholder when no peers are known.
     */
    private String[] deviceNames;
    DeviceAdapter deviceAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mir_device);
        tbDevice.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        //  Indicates a change in the Wi-Fi P2P status.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // Indicates a change in the list of available peers.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        // Indicates the state of Wi-Fi P2P connectivity has changed.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // Indicates this device's details have changed.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        p2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel ties later discover, request and connect calls to the main looper, so their
        // callbacks run on the main thread.
        p2pChannel = p2pManager.initialize(this, getMainLooper(), null);
        deviceNames = new String[]{"No Devices"};

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL, 1, R.color.e7e8ea));
        deviceAdapter = new DeviceAdapter(context);
        recyclerView.setAdapter(deviceAdapter);
    }

    // Receiver
    private final BroadcastReceiver p2pReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                Log.d(logTag, "WIFI_P2P_STATE_CHANGED_ACTION");
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                }
            } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                Log.d(logTag, "WIFI_P2P_PEERS_CHANGED_ACTION");
                if (p2pManager != null) {
                    // This activity is the listener, so the result comes back asynchronously in
                    // onPeersAvailable.
                    p2pManager.requestPeers(p2pChannel, MirDeviceActivity.this);
                }
                Log.d(logTag, "P2P peers changed");
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                Log.d(logTag, "WIFI_P2P_CONNECTION_CHANGED_ACTION");
                if (p2pManager == null) {
                    return;
                }
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // Only an established connection leads to an info request; a disconnect broadcast
                // does nothing here.
                if (networkInfo.isConnected()) {
                    p2pManager.requestConnectionInfo(p2pChannel, MirDeviceActivity.this);
                }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
                Log.d(logTag, "WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registration on resume is paired with unregistration on pause. The pair must stay
        // balanced, because unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(p2pReceiver, intentFilter);
        // Discovery restarts on every resume. Success only means the request was accepted; peers
        // are reported later through the peers-changed broadcast.
        p2pManager.discoverPeers(p2pChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "onSuccess");
            }

            @Override
            public void onFailure(int i) {
                Log.d(logTag, "onFailure");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(p2pReceiver);
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Final so the background thread can read it. If this device owns the group, it is this
        // device's own address.
        final InetAddress groupOwnerAddress = info.groupOwnerAddress;
        Log.d(logTag, "onConnectionInfoAvailable");
        Log.d(logTag, info.toString());
        ToastUtils.showShortToast(context, "连接haole");
        // Send a short UDP packet to the group owner, off the main thread, which may not use the network
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Binding a fixed local port throws SocketException if the port is taken. That is an
                // IOException, so it is caught and only printed. The socket is closed after the send,
                // so the port is free for the next connection.
                try (DatagramSocket clientUDPPort = new DatagramSocket(33003)) {
                    byte[] message = new byte[]{1, 2, 2, 2, 2};
                    // Sent to the same port number on the group owner as the one bound locally.
                    clientUDPPort.send(new DatagramPacket(message, message.length, groupOwnerAddress, 33003));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peersList) {
        devices.clear();
        devices.addAll(peersList.getDeviceList());

        // With no peers, the names fall back to the single placeholder and the list is emptied, so
        // no row of an earlier list is left to tap.
        if (devices.size() == 0) {
            Log.d(logTag, "No devices found");
            if (deviceNames.length > 0) {
                deviceNames[0] = "No Devices";
            } else {
                deviceNames = new String[1];
                deviceNames[0] = "No Devices";
            }
            deviceAdapter.setItems(null);
            return;
        }

        // Sized to the peer count, so names map index for index to devices. For example, three
        // peers fill positions 0, 1 and 2, and tapping row 1 connects devices.get(1).
        deviceNames = new String[devices.size()];

        int index = 0;
        for (WifiP2pDevice device : devices) {
            deviceNames[index] = device.deviceName;
            index += 1;
        }

        deviceAdapter.setItems(deviceNames);
        // The listener is set again on each update. connectDevice reads devices at tap time, so
        // taps use the latest list.
        deviceAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                connectDevice(pos);
            }
        });
    }

    /**
     * Connects to the peer at the given row using push-button WPS. The position must lie within
     * devices, or get throws IndexOutOfBoundsException.
     */
    public void connectDevice(int position) {
        WifiP2pDevice device = devices.get(position);
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        config.wps.setup = WpsInfo.PBC;

        // onSuccess only means the request was accepted. The link itself shows up as a
        // connection-changed broadcast, which leads to onConnectionInfoAvailable.
        p2pManager.connect(p2pChannel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "connect sucess");
            }

            @Override
            public void onFailure(int reason) {
                Log.d(logTag, "connect fail");
            }
        });
    }
}
