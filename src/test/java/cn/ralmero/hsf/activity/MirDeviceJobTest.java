/*
 * Tests the Wi-Fi Direct device screen: peers put into ShadowWifiP2p.nearby show as named rows, a
 * tapped row starts a push-button connection to that address, and each connected broadcast makes
 * the app send a UDP packet to the group owner. DatagramSocket is pointed at the in-memory Udp
 * implementation, which writes every send into sent with its thread and keeps bound ports in
 * boundPorts. peersShown and connected fire the system broadcasts the activity listens for, then
 * run the clock so the results can be read.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.ShadowWifiP2p;

public class MirDeviceJobTest extends AppTestBase {

    /** What the app's UDP sockets sent, as "local port -> address:port data"; nothing leaves the machine. */
    private static final List<String> sent = new CopyOnWriteArrayList<>();
    /** The threads the app sent on, and the local ports its open sockets hold, as the system would. */
    private static final List<Thread> sendingThreads = new CopyOnWriteArrayList<>();
    /**
     * A port stays here from bind to close; Udp.bind refuses one already present, so a socket left
     * open makes the second connection's bind fail.
     */
    private static final Set<Integer> boundPorts = ConcurrentHashMap.newKeySet();

    @BeforeClass
    public static void udp() throws Exception {
        // The JDK accepts this factory only once per JVM and throws SocketException on a second
        // call, hence a class-level setup; every DatagramSocket made afterwards uses Udp.
        DatagramSocket.setDatagramSocketImplFactory(Udp::new);
    }

    @Test
    public void aTappedPeerIsConnectedAndItsGroupOwnerGetsThePacket() throws Exception {
        ShadowWifiP2p.nearby.update(device("画板", "02:00:00:00:00:01"));
        ShadowWifiP2p.nearby.update(device("投影仪", "02:00:00:00:00:02"));
        MirDeviceActivity mir = start(MirDeviceActivity.class);
        List<String> names = peersShown(mir);
        // Names are compared as sets because the order in which the peers come back is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("画板", "投影仪")), new HashSet<>(names));
        RecyclerView list = mir.findViewById(R.id.recycler_view);
        // The row is found by its name's index, so the tap reaches the intended peer whatever the
        // order.
        list.getChildAt(names.indexOf("投影仪")).performClick();
        assertEquals("02:00:00:00:00:02", ShadowWifiP2p.connecting.deviceAddress);
        // WpsInfo.PBC is the push-button setup, so no PIN is asked for.
        assertEquals(WpsInfo.PBC, ShadowWifiP2p.connecting.wps.setup);

        WifiP2pInfo owner = new WifiP2pInfo();
        owner.groupFormed = true;
        // The loopback address as group owner keeps the packet on this machine, and the expected
        // record below is built from it in Udp.send's format.
        owner.groupOwnerAddress = InetAddress.getLoopbackAddress();
        shadowOf(mir.p2pManager).setConnectionInfo(mir.p2pChannel, owner);
        String packet = "33003 -> " + owner.groupOwnerAddress.getHostAddress() + ":33003 [1, 2, 2, 2, 2]";
        connected(mir);
        assertEquals("连接haole", toast());
        waitFor("the packet", () -> sent.size() == 1);
        assertEquals(Arrays.asList(packet), sent);
        // the network is not used on the main thread, and the port is free again for the next connection
        assertFalse(sendingThreads.contains(Looper.getMainLooper().getThread()));
        // A second connection binds port 33003 again, which Udp.bind allows only if the first
        // socket was closed.
        connected(mir);
        waitFor("the second packet", () -> sent.size() == 2);
        assertEquals(Arrays.asList(packet, packet), sent);
    }

    @Test
    public void peersThatGoAwayLeaveNoRowToTap() {
        // nearby is static and may hold peers from the other test, so it is emptied first.
        ShadowWifiP2p.nearby.clear();
        ShadowWifiP2p.nearby.update(device("画板", "02:00:00:00:00:01"));
        MirDeviceActivity mir = start(MirDeviceActivity.class);
        assertEquals(Arrays.asList("画板"), peersShown(mir));
        ShadowWifiP2p.nearby.clear();
        // After the peers leave, a new PEERS_CHANGED broadcast must leave no stale row behind.
        assertEquals(Arrays.asList(), peersShown(mir));
    }

    private static void connected(MirDeviceActivity mir) {
        mir.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED)));
        run(100);
    }

    /** The names the peer list shows after the peers changed. */
    private static List<String> peersShown(MirDeviceActivity mir) {
        mir.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        run(100);
        RecyclerView list = mir.findViewById(R.id.recycler_view);
        // The RecyclerView gets a manual 480x800 measure and layout because it binds no rows until
        // laid out, and getChildCount would stay at the old count.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    private static WifiP2pDevice device(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        return device;
    }

    /**
     * Only bind, send and close do real work; every other operation is a no-op, so the app's
     * sockets can be created and used with no network.
     */
    private static class Udp extends DatagramSocketImpl {
        @Override protected void bind(int port, InetAddress address) throws SocketException {
            if (!boundPorts.add(port)) {
                throw new SocketException("Address already in use");
            }
            localPort = port;
        }
        @Override protected void send(DatagramPacket p) {
            sendingThreads.add(Thread.currentThread());
            // The record is "localPort -> host:port [bytes]" with only the bytes from offset to
            // offset+length, so five bytes at offset 0 of an eight-byte buffer show as five
            // values.
            sent.add(localPort + " -> " + p.getAddress().getHostAddress() + ":" + p.getPort() + " "
                    + Arrays.toString(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength())));
        }
        @Override protected void create() { }
        @Override protected int peek(InetAddress i) { return 0; }
        @Override protected int peekData(DatagramPacket p) { return 0; }
        @Override protected void receive(DatagramPacket p) { }
        @Override protected void setTTL(byte ttl) { }
        @Override protected byte getTTL() { return 0; }
        @Override protected void setTimeToLive(int ttl) { }
        @Override protected int getTimeToLive() { return 0; }
        @Override protected void join(InetAddress i) { }
        @Override protected void leave(InetAddress i) { }
        @Override protected void joinGroup(SocketAddress a, NetworkInterface n) { }
        @Override protected void leaveGroup(SocketAddress a, NetworkInterface n) { }
        /**
         * Closing frees the port so the next bind of the same number succeeds.
         */
        @Override protected void close() { boundPorts.remove(localPort); }
        @Override public void setOption(int id, Object value) { }
        @Override public Object getOption(int id) { return null; }
    }
}
