/*
 * Stand-in for the ISCP secure-channel SDK (no registry serves it). connectIscpServer opens a TCP
 * connection to the gateway (0 on success, -1 otherwise) and then serves a relay on a local port:
 * every connection to 127.0.0.1 on that port is piped to the gateway. queryLocalPort gives that
 * port while connected, -1 otherwise. A watcher checks the gateway every second; when it can no
 * longer be reached the channel closes and the callback's onIscpStop runs.
 * disconnectIscpServer closes everything.
 */
package com.sgcc.epri.iscp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ProxySocketImplFactory {
    public static final int kConnected = 1;
    private static final int kDisconnected = 0;
    private static final int TIMEOUT_MS = 1000;
    private static ProxySocketImplFactory sInstance;

    private volatile int mStatus = kDisconnected;
    private ProxySocketImplFactoryCallback mCallback;
    private ServerSocket mRelay;

    public static synchronized ProxySocketImplFactory getInstance() {
        if (sInstance == null) {
            sInstance = new ProxySocketImplFactory();
        }
        return sInstance;
    }

    public void init(File workDir, ProxySocketImplFactoryCallback callback) {
        mCallback = callback;
    }

    public int getStatus() {
        return mStatus;
    }

    public synchronized int connectIscpServer(String addr, int port, String imei, String appName) {
        disconnectIscpServer();
        InetSocketAddress gateway = new InetSocketAddress(addr, port);
        if (!reachable(gateway)) {
            log("connect " + addr + ":" + port + " failed");
            return -1;
        }
        try {
            mRelay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log("relay failed: " + e.getMessage());
            return -1;
        }
        mStatus = kConnected;
        ServerSocket relay = mRelay;
        start(() -> accept(relay, gateway));
        start(() -> watch(relay, gateway));
        log("connected " + addr + ":" + port + " as " + appName);
        return 0;
    }

    public int queryLocalPort(InetAddress remote, int remotePort) {
        ServerSocket relay = mRelay;
        return mStatus == kConnected && relay != null ? relay.getLocalPort() : -1;
    }

    public synchronized void disconnectIscpServer() {
        mStatus = kDisconnected;
        if (mRelay != null) {
            try {
                mRelay.close();
            } catch (IOException ignored) {
            }
            mRelay = null;
        }
    }

    private void accept(ServerSocket relay, InetSocketAddress gateway) {
        while (!relay.isClosed()) {
            Socket client = null;
            try {
                client = relay.accept();
                Socket upstream = new Socket();
                upstream.connect(gateway, TIMEOUT_MS);
                Socket accepted = client;
                start(() -> pipe(accepted, upstream));
                start(() -> pipe(upstream, accepted));
            } catch (IOException e) {
                log("relay: " + e.getMessage());
                close(client);
            }
        }
    }

    private void watch(ServerSocket relay, InetSocketAddress gateway) {
        while (!relay.isClosed()) {
            try {
                Thread.sleep(TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!relay.isClosed() && !reachable(gateway)) {
                synchronized (this) {
                    if (mRelay != relay) {
                        return;
                    }
                    disconnectIscpServer();
                }
                log("gateway lost");
                if (mCallback != null) {
                    mCallback.onIscpStop();
                }
            }
        }
    }

    private static boolean reachable(InetSocketAddress gateway) {
        try (Socket probe = new Socket()) {
            probe.connect(gateway, TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void log(String message) {
        if (mCallback != null) {
            mCallback.onIscpLog(message);
        }
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "iscp");
        thread.setDaemon(true);
        thread.start();
    }
}
