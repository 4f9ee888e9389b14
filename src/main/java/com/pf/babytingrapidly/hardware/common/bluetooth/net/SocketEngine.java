/*
 * Holds one RFCOMM Bluetooth connection to a device, writes raw bytes to it and runs a background
 * reader thread that splits the incoming stream into protocol packets for an IProtocolDataWrapper
 * callback. open() connects while holding the shared lock and starts SocketReader. Teardown goes
 * through realClose() or reset(), reached from close(), from the reader's error path and from a
 * failed sendMsg(), all under the same lock. The isConned flag, the streams and the socket are
 * shared between the caller's thread and the reader thread. The callback supplies packet lengths
 * through getDatalen and receives either a slice of the reader's buffer or a separately assembled
 * array.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth.net;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.widget.Toast;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.hardware.common.utils.FileUtils;
import com.pf.babytingrapidly.hardware.common.utils.SoundManager;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class SocketEngine {

	/**
	 * Returned by sendMsg when there is no connection or a write fails; being negative, it cannot
	 * be mistaken for a byte count.
	 */
	public final static int SOCKETENGINE_ERROR_CONNCLOSED = -100;
	/**
	 * 获得锁的时间(秒)
	 */
	private static final int LOCK_TIME = 3;
	/**
	 * 当前系统版本是否在API 10及以上(支持不安全的RFCOMM连接)
	 */
	private static final boolean IS_AFTER_ICE=(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1);
	
	/**
	 * the device on which we are working
	 * */
	private BluetoothDevice bluetoothDevice = null;
	
	/**
	 * use this socket to communicate with bluetooth
	 * */
	private BluetoothSocket socket = null;
	/**
	 * out puter to device
	 * */
	private OutputStream os = null;
	/**
	 * input stream from device
	 * */
	private InputStream is = null;
	/**
	 * thread to read data back from device 
	 * */
	private SocketReader socketReader = null;
	
	/**
	 * spp uuid of device
	 * */
	private final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	/**
	 * Becomes true only after connect() and stream setup succeed, and is cleared by realClose().
	 * It is read from other threads by sendMsg and isConned(), hence atomic.
	 */
	AtomicBoolean isConned = new AtomicBoolean(false);
	
	/**
	 * Every acquisition uses tryLock with LOCK_TIME, so if another thread holds it longer than
	 * three seconds, open, close or the sendMsg recovery silently does nothing.
	 */
	ReentrantLock lock=new ReentrantLock();
	/**
	 * callback receiving parsed protocol data
	 * */
	private IProtocolDataWrapper callbacker;
	
	/**
	 * Opening the device that is already connected is a no-op, while a different device first
	 * closes the current link. A connect failure is reported, then reset() and realClose() run and
	 * the device and callback are cleared, so the engine ends disconnected without throwing.
	 */
	public void open(BluetoothDevice device,
			IProtocolDataWrapper callbacker) {
		if (device == null) {
			return;
		}
		if(isConned.get()){
			if(device.getAddress().equals(bluetoothDevice.getAddress())){
				return;
			}else{
				isConned.set(false);
				close();
			}
		}
		
		// Assigned before the lock is taken, so reportError in the catch below can include this
		// device's address.
		bluetoothDevice = device; 
		this.callbacker = callbacker;
		try {
			/**使用lock，是为了防止close()和open()的同步*/
			if(lock.tryLock(LOCK_TIME, TimeUnit.SECONDS)){
				try {
					if (IS_AFTER_ICE) {
						socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
					} else {
						socket = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
					}

					socket.connect();

					os = socket.getOutputStream();
					is = socket.getInputStream();
					isConned.set(true);
					socketReader = new SocketReader();
					// Started only after isConned is set and both streams exist, because the
					// reader uses is and callbacker at once.
					socketReader.start();
				} catch (Throwable e) {
					reportError("Error1",e);
					e.printStackTrace();
					reset();
					realClose();
					bluetoothDevice=null;
					this.callbacker = null;
				} finally{
					lock.unlock();
				}
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Every caller here runs this while holding lock. Input, output and socket are closed in
	 * nested finally blocks, so each close is attempted even if an earlier one throws.
	 */
	private void realClose() {
		
		if (socketReader != null) {
			// Cleared before the streams close so that the reader's catch sees false and does not
			// report the resulting IOException as a connection error.
			socketReader.readerRunning.set(false);
		}
		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		} finally {
			is = null;
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e2) {
			} finally {
				os = null;
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		socket = null;
		isConned.set(false);
		socketReader=null;
		bluetoothDevice=null;
	}
	
	/**
	 * close data connection
	 * */
	public void close() {
		// A null socket means nothing is open, so the lock is not taken.
		if (socket == null)
			return;
		try {
			/**使用lock，是为了防止close()和open()的同步*/
			if(lock.tryLock(LOCK_TIME, TimeUnit.SECONDS)){
				try {
					realClose();
				} catch (Exception e) {
					
				} finally{
					lock.unlock();
				}
			}
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
	}
	
	private static boolean ISLOG = false;
	/**
	 * Buffer rule: bytes in [bufferpos, bufferlen) have been received but not yet handed to the
	 * callback.
	 */
	class SocketReader extends Thread{
		
		AtomicBoolean readerRunning = new AtomicBoolean(true);
		public String path=null;
		public SocketReader() {
			super("SocketReader");
			this.setPriority(Thread.MAX_PRIORITY);
			android.os.Process.setThreadPriority(-20);
			buffer = new byte[10*1024];
			bufferpos=0;
			bufferlen=0;
			if(ISLOG){
				startRecord();
			}
		}
		public synchronized void startRecord(){
			if(path==null){
				path=FileUtils.getDATAFile();
				Toast.makeText(BabyTingApplication.APPLICATION, "记录保存路径为:" + path, Toast.LENGTH_LONG).show();
				SoundManager.addStreamTask(path);
			}
		}
		public synchronized void endRecord(){
			if(path!=null){
				SoundManager.closeOutputStream(path);
			}
		}
		byte[] buffer = null;
		private int bufferpos, bufferlen;
		/**
		 * Reads into buffer at off; while recording, the same bytes are appended to the file at
		 * path.
		 */
		private int myRead(int off,int len)throws IOException{
			int end = is.read(buffer, off, len);
			if(ISLOG){
				SoundManager.addByteArraryl(path, buffer, off, end);
			}
			return end;
		}
		private int myRead()throws IOException{
			int end = is.read(buffer);
			if(ISLOG){
				SoundManager.addByteArraryl(path, buffer, end);
			}
			return end;
		}
		
		@Override
		public void run() {
			KPLog.d("===============等待收数据===================");
			while (readerRunning.get()) {
				try {
					/**去除buffer中上次处理过的数据*/
					if(bufferpos>0){
						int remain = bufferlen-bufferpos;
						if(remain>0){
							/**将剩余的数据拷到开头*/
							System.arraycopy(buffer, bufferpos, buffer, 0, remain);
						}
						bufferpos=0;
						bufferlen=remain>0?remain:0;
					}
					int off = bufferlen;
					int len = buffer.length - bufferlen;
					int end = myRead(off,len);/**从输入流中读进数据,从上次buffer中处理完后的地方开始读*/
					if (end == -1) {
						continue;
					}
					
					/**更新读到的数据量*/
					bufferlen = off+end;
					
					do {
						if (bufferlen - bufferpos < 4) {
							/**剩余数据不足一个包头,等待下次读取*/
							break;
						}
						// Four fixed header bytes mark a packet start; any other byte is skipped
						// one at a time until a header lines up.
						if (84 == buffer[bufferpos] && 84 == buffer[bufferpos + 1]
								&& 72 == buffer[bufferpos + 2]
								&& 80 == buffer[bufferpos + 3]) {
							
							// getDatalen returns the full packet length counted from the header;
							// zero or less means an invalid header, so those four bytes are
							// dropped.
							int dataLen = callbacker.getDatalen(buffer, bufferpos);
							if (dataLen <= 0){
								bufferpos += 4;
								break;
							} else if (bufferlen - bufferpos >= dataLen) {
								/***protocol data is complete*/
								callbacker.onReceiveData(buffer, bufferpos, dataLen);
								bufferpos += dataLen;
								/**尝试是否本次读到的真个buffer(10K)中是否包含不止一个数据包,
								 * 如果有其余包则继续解析*/
								while(true){
									if(bufferlen-bufferpos<=0){
										break;
									}
									// Further packets from the same read are taken without the
									// header check; an incomplete one stays in place for the next
									// read after compaction.
									dataLen = callbacker.getDatalen(buffer, bufferpos);
									if(dataLen>0&&bufferlen-bufferpos>=dataLen){
										callbacker.onReceiveData(buffer, bufferpos, dataLen);
										bufferpos+=dataLen;
									}else{
										if(dataLen<=0){
											bufferpos+=4;
										}
										break;
									}
								}
								break;
							} else {
								// The packet runs past the buffered bytes, so it is assembled here
								// by reading into buffer from index 0. Example: dataLen 12000 with
								// 10000 buffered; a read of 3000 makes received 13000, so
								// bufferpos = 3000 - 1000 = 2000, and bytes 2000..3000 remain for
								// the next packet.
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								bos.write(buffer, bufferpos, bufferlen - bufferpos);/**将未读完的数据写进去*/
								int received = bufferlen - bufferpos;/**记录本包已读取的数据量*/
								/**从buffer开头继续读取该包剩余数据*/
								do {
									bufferlen = myRead();
									if (bufferlen < 0) {
										throw new IOException("stream closed");
									}
									received += bufferlen;
									
									/**如果读取总量包含了这个包，只写入该包的长度*/
									if(received>dataLen){
										/**buffer中该包数据结束的位置*/
										bufferpos = bufferlen - (received-dataLen);
										bos.write(buffer, 0, bufferpos);
										break;
									}
									else{
										bos.write(buffer, 0, bufferlen);
										bufferpos=bufferlen;
									}
								} while (received < dataLen);
								long temp = System.currentTimeMillis();
								/**一个完整包*/
								byte[] data = bos.toByteArray();
								bos.close();
								callbacker.onReceiveData(data);
								KPLog.d("==========onReceiveData=========="+(System.currentTimeMillis()-temp));
								break;
							}
						} else {
							bufferpos++;// skip
						}
					} while (bufferpos < bufferlen);
				} catch (Exception e2) {
					if(ISLOG){
						SoundManager.closeOutputStream(path);
					}
					// When the failure comes from a deliberate close, readerRunning is already
					// false and nothing is reported. Otherwise close() clears it, so the loop ends
					// after the callback is told.
					if(readerRunning.get()){
						KPLog.e("错误断开");
						KPLog.e(e2.getMessage());
						close();
						callbacker.onReceiveException(e2);
						reportError("Error2",e2);
					}
				}
			}
		}
	}
	/**
	 * 强制修改socket句柄后关闭连接
	 * */
	private void reset() {
		// Overwrites the socket's private mFdHandle field through reflection, waits two seconds,
		// then closes everything. Any exception, such as the field not existing, is swallowed, and
		// realClose is then not reached from here.
		if (socket != null) {
			Field fld;
			try {
				fld = socket.getClass().getDeclaredField("mFdHandle");
				fld.setAccessible(true);
				int hFdHandle = 0x00008000;
				fld.set(socket, hFdHandle);
				Thread.sleep(2000);
				realClose();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns buffer.length on success, or SOCKETENGINE_ERROR_CONNCLOSED when not connected or
	 * when the write throws. After a write failure, reset() runs under lock and sleeps two
	 * seconds, so the caller blocks meanwhile.
	 */
	public int sendMsg(byte[] buffer) {
		if(!isConned.get()||callbacker==null){
			return SOCKETENGINE_ERROR_CONNCLOSED;
		}
		try {
			if(os!=null){
				os.write(buffer);
				os.flush();
			}
		} catch (IOException e) {
			try {
				if(lock.tryLock(LOCK_TIME, TimeUnit.SECONDS)){
					try {
						reset();
					} catch (Exception e1) {
					} finally{
						lock.unlock();
					}
				}
			} catch (Exception e1) {
			}
			return SOCKETENGINE_ERROR_CONNCLOSED;
		}
		return buffer.length;
	}
	
	public boolean isConned(){
		return isConned.get();
	}
	/**
	 * ISLOG is static, so the recording state is shared by every engine and is picked up by
	 * readers created later in their constructor.
	 */
	public void startRecord(){
		if(socketReader!=null){
			socketReader.startRecord();
		}
		ISLOG=true;
	}
	public void endRecord(){
		ISLOG=false;
		if(socketReader!=null){
			socketReader.endRecord();
		}
	}
	
	/**
	 * Each whitespace character in the message becomes a space before it goes to MMReport, so
	 * newlines from exception text never reach the report.
	 */
	private void reportError(String msg,Throwable th){
		StringBuilder report= new StringBuilder();
		report.append(msg);
		report.append(":");
		report.append(th.getMessage());
		if(bluetoothDevice!=null){
			report.append(",MacAddress:");
			report.append(bluetoothDevice.getAddress());
		}
		MMReport.onAction(14, report.toString().replaceAll("\\s", " "));
	}
}
