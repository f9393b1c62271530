/*
 * Runs a VPN service that routes a chosen set of apps' traffic into a TUN interface handled by
 * in-process worker threads. Start and stop arrive as intents. A START rebuilds everything only
 * when the app set from MonitorHandler differs from the one in use, and an empty set stops the
 * service. setupVpn must establish vpnInterface before startWorkers creates the shared queues,
 * selectors and locks and runs seven workers, with PacketReader moving packets between the TUN
 * descriptor and the queues. cleanup undoes all of this, and destroy or revoke re-launches the VPN
 * activity when the preferences say it should run.
 */
package com.pl.getaway.vpn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.vpn.VPNSettingFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.FileUtil;

import app.shared.BufferPool;
import app.shared.ByteBufferHolder;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.Logger;
import app.shared.PendingIntentHelper;
import app.shared.PreferenceHelper;
import app.shared.StopVpnEvent;
import app.shared.ToastUtil2;
import app.shared.UdpWorker;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.Selector;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 专门为屏蔽联网的VPNService
 */
public class ForbiddenConnectService extends VpnService {

    /**
     * Set in onCreate and cleared in onDestroy; null whenever no service instance exists.
     */
    public static ForbiddenConnectService instance;

    public static ForbiddenConnectService getInstance() {
        return instance;
    }

    public static final String TAG = ForbiddenConnectService.class.getSimpleName();
    public static final String START_ACTION = ForbiddenConnectService.class.getName() + ".START";
    public static final String STOP_ACTION = ForbiddenConnectService.class.getName() + ".STOP";
    /**
     * True from a START that begins a rebuild until the next cleanup; static, so it can be read
     * without an instance.
     */
    public static boolean running = false;
    /**
     * A single shared Runnable, so scheduleRestart can cancel its own pending posts with
     * removeCallbacks.
     */
    public static Runnable startRunnable = () -> {
        launchVpnActivity();
    };

    public static boolean isRunning() {
        return running;
    }

    public static void launchVpnActivity() {
        LocalVPNActivity.startVpn(GetAwayApplication.getInstance());
        MonitorHandler.getInstance().scheduleWakeCheck();
    }

    public static boolean shouldRun() {
        // All three must hold: the run-service preference (default true), the VPN switch (default
        // false) and MonitorHandler's VPN state.
        return PreferenceHelper.getBoolean("both_tag_is_run_service", true) && PreferenceHelper.getBoolean("both_tag_vpn_switch", false) && MonitorHandler.getInstance().isVpnOn();
    }

    /**
     * Both requests go through startService with an action that onStartCommand branches on.
     */
    public static void requestStart() {
        Context context = GetAwayApplication.getInstance();
        Intent intent = new Intent(context, ForbiddenConnectService.class);
        intent.setAction(START_ACTION);
        context.startService(intent);
    }

    public static void requestStop() {
        Context context = GetAwayApplication.getInstance();
        Intent intent = new Intent(context, ForbiddenConnectService.class);
        intent.setAction(STOP_ACTION);
        context.startService(intent);
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public static void closeArray(Closeable[] closeables) {
        closeAll(closeables);
    }


    /**
     * Re-launches when shouldRun holds and otherwise asks the service to stop. If startService
     * throws, the stop is sent as a StopVpnEvent instead, which a registered instance handles on
     * the main thread.
     */
    public static void restartVpn() {
        if (ForbiddenConnectService.shouldRun()) {
            ForbiddenConnectService.launchVpnActivity();
        } else {
            try {
                ForbiddenConnectService.requestStop();
            } catch (Exception e) {
                EventBus.getDefault().post(new StopVpnEvent());
            }
        }
    }

    /**
     * TUN interface returned by establish; null when not set up, and setupVpn only builds one
     * while it is null.
     */
    public ParcelFileDescriptor vpnInterface = null;


    /**
     * Buffers bound for the TUN interface; every worker shares this queue, and PacketReader drains
     * it one buffer per pass.
     */
    public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;
    /**
     * Both queues are passed to TcpConnectionManager and to DnsWorker.
     */
    public BlockingQueue<TunPacket> tunWriteQueue, tunReadQueue;
    public ExecutorService executor;
    /**
     * selectorLock goes with readSelector, which UdpWorker and PacketWriter share; queueLock goes
     * with writeSelector, which IcmpWorker and DnsWorker share.
     */
    public ReentrantLock selectorLock, queueLock;
    public Selector readSelector;
    public Selector writeSelector;
    /**
     * PacketReader fills both queues: UDP packets go to toNetworkQueue, which is handed to
     * PacketWriter, and TCP packets to fromNetworkQueue, which is handed to DnsWorker.
     */
    public BlockingQueue<Packet> fromNetworkQueue, toNetworkQueue;

    public UdpWorker udpWorker;
    public IcmpWorker icmpWorker;
    public TcpConnectionManager tcpWorker;
    public DnsWorker dnsWorker;
    public PacketWriter packetWriter;
    public PacketReader packetReader;


    /**
     * The app set the running interface was built for. onStartCommand compares it by content on
     * each START, and cleanup clears it so the next START always rebuilds.
     */
    public Set<String> allowedApps;


    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            FileUtil.closeQuietly(closeable);
        }
    }

    public final void cleanup() {
        Logger.infoPair(TAG, "cleanup");
        // shutdownNow interrupts the worker threads; the stop flags below end loops that swallow
        // interrupts, such as PacketReader's.
        if (executor != null)
            executor.shutdownNow();
        allowedApps = null;
        running = false;
        // Only the fields are cleared here; the workers keep their own references until they stop.
        fromNetworkQueue = null;
        toNetworkQueue = null;
        writeQueue = null;
        tunWriteQueue = null;
        tunReadQueue = null;
        if (udpWorker != null) {
            udpWorker.setStopped(true);
        }
        if (packetWriter != null) {
            packetWriter.setStopped(true);
        }
        if (icmpWorker != null) {
            icmpWorker.setStopped(true);
        }
        if (dnsWorker != null) {
            dnsWorker.setStopped(true);
        }
        if (tcpWorker != null) {
            tcpWorker.setStopped(true);
        }
        if (packetReader != null) {
            packetReader.setStopped(true);
        }
        // The buffer pool is cleared and the interface closed only after every worker has been
        // flagged to stop.
        BufferPool.clearPool();
        closeAll(vpnInterface);
        // Selector close failures are ignored so that cleanup always reaches the reset of
        // vpnInterface.
        try {
            if (readSelector != null)
                readSelector.close();
        } catch (IOException e) {
        }
        try {
            if (writeSelector != null)
                writeSelector.close();
        } catch (IOException e) {
        }
        // Null lets setupVpn build a fresh interface on the next START.
        vpnInterface = null;


    }

    /**
     * Requires an established vpnInterface, since PacketReader takes its file descriptor. Any
     * IOException, such as one from Selector.open, is logged and runs cleanup.
     */
    public void startWorkers() {
        try {
            readSelector = Selector.open();
            writeSelector = Selector.open();
            toNetworkQueue = new LinkedBlockingQueue<>();
            fromNetworkQueue = new LinkedBlockingQueue<>();
            writeQueue = new ConcurrentLinkedQueue<>();
            tunWriteQueue = new LinkedBlockingQueue<>();
            tunReadQueue = new LinkedBlockingQueue<>();
            selectorLock = new ReentrantLock();
            queueLock = new ReentrantLock();

            // Seven threads for exactly the seven tasks submitted below, so each long-running
            // worker gets its own thread and none waits in the pool queue.
            executor = Executors.newFixedThreadPool(7, new ThreadFactory() {
                public final AtomicInteger counter = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Threads are named VPN-1, VPN-2 and so on, and are forced to non-daemon and
                    // normal priority.
                    String threadName = "VPN-" + counter.getAndIncrement();
                    Thread th = new Thread(r, threadName);
                    if (th.isDaemon()) {
                        th.setDaemon(false);
                    }
                    if (th.getPriority() != Thread.NORM_PRIORITY) {
                        th.setPriority(Thread.NORM_PRIORITY);
                    }
                    return th;
                }
            });


            udpWorker = new UdpWorker(writeQueue, readSelector, selectorLock);
            packetWriter = new PacketWriter(toNetworkQueue, writeQueue, readSelector, selectorLock, this);
            icmpWorker = new IcmpWorker(writeQueue, writeSelector, queueLock);
            tcpWorker = new TcpConnectionManager(writeQueue, tunWriteQueue, tunReadQueue);
            dnsWorker = new DnsWorker(fromNetworkQueue, writeQueue, tunWriteQueue, tunReadQueue, writeSelector, queueLock, this);
            packetReader = new PacketReader(vpnInterface.getFileDescriptor(), toNetworkQueue, fromNetworkQueue, writeQueue);

            //Start our threads
            executor.submit(udpWorker);
            executor.submit(packetWriter);
            executor.submit(icmpWorker);
            // TcpConnectionManager contributes two separate tasks.
            executor.submit(tcpWorker.getSynRunnable());
            executor.submit(tcpWorker.getFinRunnable());
            executor.submit(dnsWorker);
            executor.submit(packetReader);

            // A local broadcast tells listeners inside this app that the VPN is running.
            LocalBroadcastManager.getInstance(ForbiddenConnectService.this).sendBroadcast(new Intent("fastxyz.hexene.localvpn.VPN_STATE").putExtra("running", true));
            Logger.infoPair(TAG, "setupConnector");
        } catch (IOException e) {
            Logger.warnWithThrowable(TAG, "Error starting service", e);
            cleanup();
        }
    }

    /**
     * Does nothing if an interface already exists. On failure vpnInterface stays null, and
     * onStartCommand then shuts the service down.
     */
    public final void setupVpn(@NonNull Set<String> forbiddenConnectApps) {
        if (vpnInterface == null) {
            Builder builder = new Builder();
            builder.addAddress("10.0.0.2", 32);
            builder.addRoute("0.0.0.0", 0);

            Intent intent = SimpleModeContainerActivity.createIntent(this, getString(R.string.vpn_title), VPNSettingFragment.class);
            intent  = SplashActivity.wrapIntent(intent);
            // The system VPN entry opens the VPN settings screen through the splash activity;
            // request code 1999 with FLAG_UPDATE_CURRENT replaces an earlier pending intent with
            // the same code.
            PendingIntent pIntent = PendingIntentHelper.getActivity(this, 1999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setSession(getString(com.qq.e.R.string.app_name)).setConfigureIntent(pIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 the descriptor is non-blocking, so PacketReader's reads return 0
                // when no packet waits, and only the listed apps are routed; below API 21 neither
                // applies and every app's traffic enters the VPN.
                builder.setBlocking(false);
                for (String pkg : forbiddenConnectApps) {
                    try {
                        builder.addAllowedApplication(pkg);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // establish returns null when the app is not prepared for VPN use; any exception
                // shows a failure toast and likewise leaves vpnInterface null.
                vpnInterface = builder.establish();
                Logger.infoPair(TAG, "setupVPN");
            } catch (Throwable throwable) {
                ToastUtil2.show("VPN服务启动失败");
            }
        }
    }

    public final void shutdown() {
        Logger.infoPair(TAG, "Stopped");
        cleanup();
        stopSelf();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here so that StopVpnEvent reaches onEventMainThread while the service exists.
        instance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Tears down and clears instance, then may schedule a relaunch if the preferences still
        // ask for the VPN.
        shutdown();
        instance = null;
        super.onDestroy();
        Logger.infoPair(TAG, "onDestroy");
        scheduleRestart();
    }

    /**
     * EventBus delivers this method on the main thread because of its name. Besides stopping the
     * service, it reports an error.
     */
    public void onEventMainThread(StopVpnEvent event) {
        shutdown();
        GetAwayApplication.getInstance().reportError(new RuntimeException("StopVpnService onEventMainThread called"));
    }

    @Override
    public void onRevoke() {
        // Called when the system takes the VPN away, for example when another VPN starts; the
        // service shuts down and may schedule a relaunch.
        Logger.infoPair(TAG, "onRevoke");
        shutdown();
        super.onRevoke();
        scheduleRestart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.infoPair(TAG, "onStartCommand intent=" + intent);
        // A null intent, as delivered on a sticky restart, changes nothing and keeps the service
        // sticky.
        if (intent != null) {
            if (STOP_ACTION.equals(intent.getAction())) {
                shutdown();
                return START_NOT_STICKY;
            }

            if (START_ACTION.equals(intent.getAction())) {
                Set<String> source = MonitorHandler.getInstance().getForbiddenConnectApps();
                if (Logger.isDeviceEnabled()) {
                    for (String s : source) {
                        Logger.debugPair(TAG, "onStartCommand forbiddenConnectApps = " + s);
                    }
                }
                // The set is edited in place: this app's own package is removed before the
                // comparison, so it is never added as an allowed application.
                source.remove(getPackageName());
                // Set equality is by content. Running with {a, b}, a START with {b, a} does
                // nothing, {a} tears everything down and rebuilds, and an empty set, or one
                // holding only this package, shuts the service down.
                if (!source.equals(allowedApps)) {
                    cleanup();
                    if (!CollectionUtil.isEmpty(source)) {
                        // running is set before setup; if establish fails, shutdown's cleanup
                        // resets it to false.
                        running = true;
                        setupVpn(source);
                        if (vpnInterface == null) {
                            shutdown();
                            return START_STICKY;
                        }
                        // allowedApps is recorded only after a successful establish.
                        allowedApps = source;
                        startWorkers();
                    } else
                        shutdown();
                } else if (Logger.isDeviceEnabled()) {
                    Logger.debugPair(TAG, "onStartCommand forbiddenConnectApps do not changed");
                }
            }
        }

        return START_STICKY;
    }


    public void scheduleRestart() {
        // Re-launch is tried three times, at 100, 300 and 1000 ms; removeCallbacks first drops any
        // posts still pending from an earlier call.
        if (shouldRun()) {
            DelayedRunner.removeCallbacks(startRunnable);
            DelayedRunner.postDelayed(startRunnable, 100);
            DelayedRunner.postDelayed(startRunnable, 300);
            DelayedRunner.postDelayed(startRunnable, 1000);
        }
    }

    /**
     * Pumps packets between the TUN descriptor and the queues on one thread; each pass reads at
     * most one packet in and writes at most one buffer back out.
     */
    public static class PacketReader implements Runnable {
        public static final String LOG_TAG = PacketReader.class.getSimpleName();
        /**
         * Volatile so that setStopped, called from cleanup's thread, is seen by the loop; this
         * flag is the loop's only exit.
         */
        public volatile boolean stopped = false;
        public FileDescriptor fileDescriptor;
        public BlockingQueue<Packet> tcpQueue, udpQueue;
        public ConcurrentLinkedQueue<ByteBufferHolder> writeQueue;

        public PacketReader(FileDescriptor fileDescriptor, BlockingQueue<Packet> tcpQueue, BlockingQueue<Packet> udpQueue, ConcurrentLinkedQueue<ByteBufferHolder> writeQueue) {
            this.fileDescriptor = fileDescriptor;
            this.tcpQueue = tcpQueue;
            this.udpQueue = udpQueue;
            this.writeQueue = writeQueue;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }


        @Override
        public void run() {
            Logger.infoPair(LOG_TAG, "Started");
            // Both channels wrap the same descriptor, one for reading and one for writing.
            FileChannel vpnInput = new FileInputStream(fileDescriptor).getChannel();
            FileChannel vpnOutput = new FileOutputStream(fileDescriptor).getChannel();
            boolean dataSent = true;
            boolean dataReceived;
            ByteBufferHolder bufferToNetwork = null;
            while (!stopped) {
                try {
                    // A new pooled buffer is taken only after the last one was handed to a queue;
                    // otherwise the same buffer is cleared and reused.
                    if (dataSent)
                        bufferToNetwork = BufferPool.obtain();
                    else
                        bufferToNetwork.clear();
                    int readBytes = vpnInput.read(bufferToNetwork.getBuffer());
                    // A read of zero or fewer bytes leaves dataSent false, so the buffer is reused
                    // on the next pass.
                    if (readBytes > 0) {
                        dataSent = true;
                        bufferToNetwork.flip();
                        Packet packet;
                        try {
                            // A packet that fails to parse is dropped and the pass restarts
                            // without the write-back step; dataSent is already true, so a new
                            // buffer is taken.
                            packet = new Packet(bufferToNetwork);
                        } catch (Throwable e) {
                            // unparsable packets are dropped without logging
                            continue;
                        }
                        // UDP packets go to the queue passed as tcpQueue and TCP packets to the
                        // one passed as udpQueue, which are the service's toNetworkQueue and
                        // fromNetworkQueue.
                        if (packet.isUdp()) {
                            tcpQueue.offer(packet);
                        } else if (packet.isTcp()) {
                            udpQueue.offer(packet);
                        } else {
                            Logger.warnPair(LOG_TAG, "Unknown packet type");
                            // Other protocols are not queued, and their buffer is reused on the
                            // next pass.
                            dataSent = false;
                        }
                    } else {
                        dataSent = false;
                    }
                    ByteBufferHolder bufferFromNetwork = writeQueue.poll();
                    if (bufferFromNetwork != null) {
                        // Buffers arrive from the workers unflipped; the flip turns the written
                        // bytes into the range to send.
                        bufferFromNetwork.flip();
                        while (bufferFromNetwork.hasRemaining()) {
                            try {
                                // Writes repeat until the buffer is drained; on an error the rest
                                // is dropped, and the buffer is recycled either way.
                                vpnOutput.write(bufferFromNetwork.getBuffer());
                            } catch (Throwable e) {
                                break;
                            }
                        }
                        BufferPool.recycle(bufferFromNetwork);
                        dataReceived = true;
                    } else {
                        dataReceived = false;
                    }
                    // Sleeps 11 ms only when neither direction moved anything, so an idle loop
                    // does not spin.
                    if (!dataSent && !dataReceived)
                        Thread.sleep(11);
                } catch (Throwable e) {
                    // Errors, including interrupts from shutdownNow, are logged and the loop goes
                    // on; only the stopped flag ends it.
                    Logger.infoPair(LOG_TAG, "Throwable Stopping e:"+e.getMessage());
                    e.printStackTrace();
                }
            }
            Logger.infoPair(LOG_TAG, "finally Stopping");
            // The channels are closed only after the loop ends.
            closeArray(new Closeable[]{vpnInput, vpnOutput});
        }
    }


}
