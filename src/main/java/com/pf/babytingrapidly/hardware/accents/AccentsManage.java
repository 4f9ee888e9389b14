/*
 * Records 16 kHz mono 16-bit audio from the microphone, optionally shifts its pitch, rate and
 * tempo, writes the samples to a PCM file and then plays that file back. The work is spread over
 * three handler threads. The record thread reads blocks and puts copies onto a shared blocking
 * queue, and its first non-silent block sends a write message to the accents thread. That thread
 * drains the queue until recording has stopped and the queue is empty, then posts the file path to
 * a play thread created on demand. The threads coordinate through the volatile flags isRecordRun,
 * isCancelRecord and writerPending. Call startRecord, then stopRecording or cancelRecording, and
 * call close when done.
 */
package com.pf.babytingrapidly.hardware.accents;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pf.babytingrapidly.hardware.common.utils.FileUtils;
import com.pf.babytingrapidly.hardware.common.utils.KPSound;
import com.pf.babytingrapidly.hardware.common.utils.SoundManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AccentsManage {
    //线程消息类型
    private static final byte HANDLE_RECORD=0;//线程录音类型
    private static final byte HANDLE_ACCENTS=1;//线程变音写文件类型
    private static final byte HANDLE_PLAY=2;//线程播放录音类型
    private static final byte HANDLE_ONLY_WRITE=3;//线程只含写文件类型
    /**
     * Used both as the poll timeout for the writer and as the sleep step while a new recording
     * waits for the previous writer.
     */
    private static final long TIME_WAIT_RECORDING = 100;//队列等待数据的超时时间


    private static int FREQUENCY = 16000;//采样率
    private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;//单声道
    private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;//16位PCM编码，一个short为2字节
    /**
     * The same number is passed to AudioRecord as a size in bytes and used as the length of the
     * short[] read buffer.
     */
    private static int BUFFER_SIZE = AudioRecord.getMinBufferSize(FREQUENCY,
            CHANNEL, ENCODING);


    //变音参数,这里注意三个参数的配置会影响声音效果
    private static int PITCH = 10;//音调
    /**
     * These are static and shared by every instance; write(true) reads them once at its start, so
     * a scene change during a conversion does not affect it.
     */
    private static float RATE = -0.7f;//速率
    private static float TEMPO = 0.5f;//节拍
    /**
     * Read by record() when it sends the first write message, to choose a plain write or a shifted
     * write.
     */
    private static AccentsScene currentScene = AccentsScene.NONE;

    //录音数据队列
    private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<short[]>();
    //录音类
    private AudioRecord audioRecord = null;
    //录音运行标志
    private volatile boolean isRecordRun = true;

    //录音线程
    private HandlerThread recordThread=new HandlerThread("AccentsManage Record Thread");
    private AccentsHandler recordHandler = null;
    //变音和写文件线程
    private HandlerThread accentsThread=new HandlerThread("AccentsManage ACCENTS Thread");
    private AccentsHandler accentsHandler=null;
    //播放线程
    private HandlerThread playThread= null;
    private AccentsHandler playHandler = null;

    private KPSound soundtouch = new KPSound();

    //文件路径
    private volatile String path = null;
    //回调接口
    private RecorderListener listener = null;
    /**
     * Read by the writer and player loops on other threads, so it must be volatile for them to see
     * a cancel.
     */
    private volatile boolean isCancelRecord = false;
    //写文件消息已发出且写文件尚未结束
    private volatile boolean writerPending = false;

    /**
     * Two worker threads start here and keep running until close(). The listener may be null,
     * since every callback is guarded by a null check.
     */
    public AccentsManage(RecorderListener listener) {
        this.listener = listener;
        //初始化线程
        //录音
        recordThread.start();
        recordHandler = new AccentsHandler(recordThread.getLooper(),this);
        //变音和写文件
        accentsThread.start();
        accentsHandler=new AccentsHandler(accentsThread.getLooper(),this);
    }

    public AccentsManage() {
        this(null);
    }
    public static enum AccentsScene {
        NONE,
        MONSTER,
        CAT,
        TRANSFORMERS,
        BABY
    }
    /**
     * NONE only changes currentScene and keeps the last parameters; they go unused, because NONE
     * makes record() send the plain write message.
     */
    public static void setAccentsScene(AccentsScene scene) {
        currentScene = scene;
        //根据场景设置变音参数
        if (scene == AccentsScene.MONSTER) {
            PITCH = 1;
            RATE = -40.f;
            TEMPO = 0.0f;
        } else if (scene == AccentsScene.CAT) {
            PITCH = 8;
            RATE = 0.f;
            TEMPO = 0.0f;
        } else if (scene == AccentsScene.TRANSFORMERS){
            PITCH = 0;
            RATE = -40.f;
            TEMPO = 10.f;
        } else if (scene == AccentsScene.BABY) {
            PITCH = 0;
            RATE = 60.f;
            TEMPO = 0.0f;
        }
    }

    //开始录音
    public void startRecord() {
        if (this.listener != null)
            this.listener.onRecorderPrepare();
        // record() runs on the record thread and blocks it until isRecordRun is cleared, so a
        // second start request waits in that thread's queue.
        recordHandler.sendEmptyMessage(HANDLE_RECORD);
    }

    //外侧控制关闭录音
    public void stopRecording() {
        // The record loop ends after its current read returns. The writer ends once it also finds
        // the queue empty. Removing HANDLE_RECORD drops start requests that have not begun.
        isRecordRun = false;
        recordHandler.removeMessages(HANDLE_RECORD);
    }

    //取消录音函数
    public void cancelRecording(){
        // The flag is set before recording stops, so the writer's next poll sees it, clears the
        // queue and deletes the file instead of playing it.
        isCancelRecord = true;
        stopRecording();
    }

    //关闭并退出各线程
    public void close() {
        // Cancelling first sets the flags, so a record or write call that is still running leaves
        // its loop. quit() then drops the pending messages of each looper.
        cancelRecording();//防止没暂停直接关闭
        recordHandler.removeMessages(HANDLE_RECORD);
        accentsHandler.removeMessages(HANDLE_ONLY_WRITE);
        accentsHandler.removeMessages(HANDLE_ACCENTS);
        recordThread.quit();
        accentsThread.quit();
        if (playThread != null) {
            playHandler.removeMessages(HANDLE_PLAY);
            playThread.quit();
        }
        listener = null;
    }

    //发送播放的消息，递给播放线程
    private void sendPlayMsg(){
        // Called from write() on the accents thread, so the play thread and its handler are
        // created there on the first finished recording.
        if (playThread == null){
            playThread= new HandlerThread("AccentsManage play Tread");
            playThread.start();
            playHandler = new AccentsHandler(playThread.getLooper(),this);
        }
        // The path goes along as msg.obj, so the file that plays is fixed here even if a later
        // write assigns a new path.
        Message msg =playHandler.obtainMessage(HANDLE_PLAY, path);
        playHandler.sendMessage(msg);
    }

    //录制函数 ----16000 Hz, 16bit, Mono
    private void record() {
        KPLog.d("=============录音开始=================");
        //等待上一次的写文件结束，避免共用的标志被提前重置
        while (writerPending && accentsThread.isAlive()) {
            try {
                Thread.sleep(TIME_WAIT_RECORDING);
            } catch (InterruptedException e) {
                break;
            }
        }
        isRecordRun = true;
        isCancelRecord = false;
        // Stays true until the first non-silent block starts a writer. If no writer is ever
        // started (no data, failed init or an exception), finally calls onRecorderEnd itself.
        boolean isWrite = true;
        try {
            //开始录音
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    FREQUENCY,
                    CHANNEL,
                    ENCODING,
                    BUFFER_SIZE);
            //定义缓冲
            short[] recordingTemp = new short[BUFFER_SIZE];
            //反馈状态
            int state = audioRecord.getState();
            // On failure only onRecorderError is sent and no writer starts, so finally still
            // follows it with onRecorderEnd.
            if (state == AudioRecord.STATE_INITIALIZED) {
                if (listener != null)
                    listener.onRecorderStart();
                audioRecord.startRecording();
                int length;
                while (isRecordRun) {
                    length = audioRecord.read(recordingTemp, 0, recordingTemp.length);
                    // A negative error code also falls through harmlessly: the sum loop does not
                    // run, v stays 0 and the block is skipped below.
                    if (length == 0){
                        //没有读取到数据
                        continue;
                    }

                    //求和计算平均振幅
                    long v = 0;
                    for (int i = 0; i < length; i++) {
                        v+=Math.abs(recordingTemp[i]);
                    }
                    // A block whose samples are all zero is dropped before the queue, so it is
                    // neither reported nor written.
                    if (v == 0){//如果等于0，直接读取下一次数据
                        continue;
                    }
                    //平均振幅的绝对值
                    int bufferReadSize = (int) Math.abs(v/length);
                    if (listener != null)
                        listener.onRecorderSilceEnd(bufferReadSize);
                    KPLog.d("====" + bufferReadSize);
                    // 数组拷贝
                    short[] temp = new short[length];
                    System.arraycopy(recordingTemp, 0, temp, 0, length);
                    //加入队列
                    recordQueue.add(temp);
                    if (isWrite){
                        isWrite = false;
                        // Set before the message is sent, so a following record() waits until this
                        // writer has finished.
                        writerPending = true;
                        //无变声场景直接写文件，否则变声后写文件
                        if (currentScene == AccentsScene.NONE)
                            accentsHandler.sendEmptyMessage(HANDLE_ONLY_WRITE);
                        else
                            accentsHandler.sendEmptyMessage(HANDLE_ACCENTS);
                    }
                }
                audioRecord.stop();
            } else {
                if (listener != null) {
                    listener.onRecorderError("初始化麦克风失败！");
                }
            }
        } catch (Exception e) {
            //录音异常时直接进入释放流程
        } finally {
            try {
                audioRecord.release();
            } catch (Exception e) {
                //释放失败忽略
            } finally {
                audioRecord = null;
                if (isWrite && listener != null)
                    listener.onRecorderEnd();
            }
        }
        KPLog.d("=============录音结束=================");
    }

    /**
     * 写文件函数
     * @param isAccents true 变音后写文件、否则直接写文件
     */
    private void write(boolean isAccents) {
        //拿到路径
        path = FileUtils.getPCMFile();
        KPLog.d(isAccents+"=============写文件开始================="+ path);
        SoundManager.addStreamTask(path);
        short[] recordingData;
        if (isAccents) {
            //把init都放在循环外面
            soundtouch.setSampleRate(FREQUENCY);
            soundtouch.setChannels(1);//单声道
            soundtouch.setPitchSemiTones(PITCH);
            soundtouch.setRateChange(RATE);
            soundtouch.setTempoChange(TEMPO);
            // Each pass waits up to 100 ms for a block and checks for a cancel after every poll.
            // The loop leaves once recording has stopped and the queue is empty.
            while (true) {
                try {
                    //等待队列数据
                    recordingData = recordQueue.poll(TIME_WAIT_RECORDING, TimeUnit.MILLISECONDS);
                    //检测是否在录制期间取消了录制
                    if (isCancelRecord){
                        //清空队列
                        recordQueue.clear();
                        break;
                    }
                    //取到数据
                    if (recordingData != null) {
                        //及时变音
                        soundtouch.putSamples(recordingData, recordingData.length);
                        short[] tempSamples;
                        // One putSamples may yield no output chunk or several, so chunks are taken
                        // and written until an empty one comes back.
                        do {
                            //取出变音后的数据写入文件
                            tempSamples = soundtouch.receiveSamples();
                            if (tempSamples.length > 0) {
                                SoundManager.addShortArrary(path, tempSamples);
                            }
                        } while (tempSamples.length > 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //录音结束且队列为空时退出
                if (!isRecordRun && recordQueue.size() == 0){
                    break;
                }
            }
        } else {
            //直接写
            while (true) {
                try {
                    //等待队列数据
                    recordingData = recordQueue.poll(TIME_WAIT_RECORDING, TimeUnit.MILLISECONDS);
                    //检测是否在录制期间取消了录制
                    if (isCancelRecord){
                        //清空队列
                        recordQueue.clear();
                        break;
                    }
                    //取到数据
                    if (recordingData != null) {
                        SoundManager.addShortArrary(path, recordingData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //录音结束且队列为空时退出
                if (!isRecordRun && recordQueue.size() == 0){
                    break;
                }
            }
        }
        // The stream is closed before the file is deleted on cancel or handed to the player.
        SoundManager.closeOutputStream(path);
        //根据取消录制动作而回调
        if (isCancelRecord){
            if (listener != null) listener.onRecorderCancel();
            //删除创建的文件
            File deleteFile = new File(path);
            deleteFile.delete();
        }else {
            sendPlayMsg();
            if (listener != null) listener.onRecorderEnd();
        }
        writerPending = false;
        KPLog.d("=============写文件结束=================");
    }

    /**
     * 播放函数
     * @param path 播放的路径
     */
    private void play(String path) {
        KPLog.d("=============播放开始================="+path);
        FileInputStream fis = null;
        //定义缓冲
        int bufSize = AudioTrack.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_OUT_MONO,
                ENCODING);
        byte[] audiodata = new byte[bufSize];//用于存读入的data
        int readsize = 0;
        AudioTrack audioTrack = null;
        try {
            //初始化输入流
            fis = new FileInputStream(path);
            //初始化播放器
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    FREQUENCY,
                    AudioFormat.CHANNEL_OUT_MONO,
                    ENCODING,
                    bufSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.play();
            //加入读写
            KPLog.d("播放文件===========文件长度=======" + fis.available());
            // A cancelRecording during playback stops it after the current chunk; the flag is
            // reset by the next record().
            while (fis.available() > 0 && !isCancelRecord) {
                readsize = fis.read(audiodata);
                if (readsize > 0) {
                    //只播放实际读到的数据
                    audioTrack.write(audiodata, 0, readsize);
                }
            }
            audioTrack.stop();
        } catch (Exception e) {
            //播放异常时直接进入释放流程
        } finally {
            //关闭文件输入流
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                //释放播放器
                if (audioTrack != null)
                    audioTrack.release();
            }
        }
        KPLog.d("=============播放结束=================");
    }

    /**
     * The typical order is onRecorderPrepare on the caller's thread, then onRecorderStart, then
     * one onRecorderSilceEnd per non-silent block, then onRecorderEnd or onRecorderCancel. A
     * failed microphone init sends onRecorderError followed by onRecorderEnd.
     */
    public interface RecorderListener {
        void onRecorderPrepare();
        void onRecorderStart();
        void onRecorderEnd();
        void onRecorderCancel();
        void onRecorderError(String errorCause);
        //振幅回调
        void onRecorderSilceEnd(int silce);
    }

    //静态内部类，持有外部类引用，处理各线程的消息
    private static class AccentsHandler extends Handler {
        //持有外部类对象
        private AccentsManage manage = null;
        /**
         * One handler class serves all three threads. Each instance only receives the message
         * types that are sent to its own looper.
         */
        public AccentsHandler(Looper looper, AccentsManage manage){
            super(looper);
            this.manage = manage;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case runs a long method on this handler's thread, so each thread does one
            // recording, write or playback at a time, in the order the messages arrive.
            switch (msg.what) {
                case HANDLE_ACCENTS://变音存储
                    manage. write(true);
                    break;
                case HANDLE_PLAY://播放
                    //取出msg内obj对象
                    String path = (String) msg.obj;
                    // A play message without a path is ignored.
                    if (path != null)
                        manage.play(path);
                    break;
                case HANDLE_ONLY_WRITE://存储
                    manage. write(false);
                    break;
                case HANDLE_RECORD://录音
                    manage.record();
                    break;
            }
        }
    }
}
