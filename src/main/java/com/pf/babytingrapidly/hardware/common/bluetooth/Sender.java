/*
 * Sends BaseProtocol messages to the device through a bounded queue of 20, drained by its own
 * thread. Each message is packed with Packet.packet and written by a SocketEngine. The worker
 * starts in the constructor and runs until close(). clear() only empties the queue and closes the
 * socket, so the Sender can be reopened with openSocket. Connection state and recording are
 * delegated to the SocketEngine.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.pf.babytingrapidly.hardware.common.bluetooth.net.IProtocolDataWrapper;
import com.pf.babytingrapidly.hardware.common.bluetooth.net.SocketEngine;
import com.pf.babytingrapidly.hardware.common.parser.Packet;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class Sender {

    /**
     * Capacity 20. offer() never blocks the caller; it drops the message when the queue is full.
     */
    private LinkedBlockingQueue<BaseProtocol> waitSendQueue = new LinkedBlockingQueue<BaseProtocol>(20);

    private SocketEngine socketEngine = null;

    private Worker worker = null;

    public Sender() {
        socketEngine = new SocketEngine();
        worker = new Worker();
        init();
    }

    public void init() {
        worker.start();
    }

    public void openSocket(BluetoothDevice bd, IProtocolDataWrapper callbacker) {
        socketEngine.open(bd, callbacker);
    }

    public boolean isConned() {
        return socketEngine.isConned();
    }

    public void addSendQueue(BaseProtocol msg) {
        waitSendQueue.offer(msg);
    }

    /**
     * The worker thread keeps running, so the same Sender is usable again after the socket is
     * reopened.
     */
    public void clear(){
        KPLog.v("Bluetooth", "============================关闭======================");
        waitSendQueue.clear();
        socketEngine.close();
    }

    public void close(){
        // The flag is read only between messages; the interrupt wakes a worker blocked in take()
        // so it can see the flag and exit.
        worker.workerRunning.set(false);
        worker.interrupt();
    }

    public void startRecord(){
        socketEngine.startRecord();
    }

    public void endRecord(){
        socketEngine.endRecord();
    }

    class Worker extends Thread {

        AtomicBoolean workerRunning = new AtomicBoolean(true);

        public Worker() {
            super("Worker");
        }

        @Override
        public void run() {
                // Each loop waits at least 10 ms between sends, then blocks in take() until a
                // message is queued.
                while (workerRunning.get()) {
                try {
                    sleep(10);
                    BaseProtocol msg = waitSendQueue.take();
                    if (msg != null) {
                        byte[] data = Packet.packet(msg);
                        if (data != null) {
                            socketEngine.sendMsg(data);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
