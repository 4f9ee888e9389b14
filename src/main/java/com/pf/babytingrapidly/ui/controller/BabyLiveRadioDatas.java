/*
 * Holds the live radio list for one main list ID and, per radio, its program schedule, loaded over
 * the network by prepareData: the radio list is fetched once, then one schedule request goes out
 * per radio. Each schedule response also carries a server timestamp, which is stored with the
 * local clock reading so later lookups can estimate the current server time and find the program
 * airing now. requestListenCount fetches a listener count, caches it for five seconds and logs an
 * hourly analytics event. The radio list load and all reads synchronize on a static lock shared by
 * every instance.
 */
package com.pf.babytingrapidly.ui.controller;

import android.text.format.Time;

import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetLiveRadioColumn;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetLiveRadios;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetRadioClients;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio.LiveRadioProgram;
import com.pf.babytingrapidly.report.UmengReport;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyLiveRadioDatas {
    /**
     * Static, so every instance, whatever its main list ID, serializes on the same monitor.
     */
    private static final byte[]                               LOCK               =new byte[0];
    private long                                              mMainListID        =-1;
    /**
     * Volatile so reads of isPrepared without the lock see the flag once any schedule response has
     * set it; nothing resets it to false.
     */
    private volatile boolean                                  isPrepared         =false;
    private ArrayList<LiveRadio>                              LiveRadioDatas     =new ArrayList<LiveRadio>();
    /**
     * Keyed by radioId; a radio with no schedule yet, or whose response carried no list, has no
     * entry.
     */
    private HashMap<Long, ArrayList<LiveRadioProgram>>        ProgrameMap        =new HashMap<Long, ArrayList<LiveRadioProgram>>();
    /**
     * Server time from the latest schedule response and the local clock when it arrived;
     * server-now is estimated as mServerTime + (currentTimeMillis - mLocalTime). Both stay 0 until
     * a response, so until then the estimate is plain local time.
     */
    private long                                              mServerTime        =0;
    private long                                              mLocalTime         =0;
    /**
     * Server-estimated time of the last listen count response; mListenCount stays -1 until the
     * first one arrives.
     */
    private long                                              mLastReqListenCountTS=0;
    private long                                              mListenCount       =-1;

    public BabyLiveRadioDatas(long aMainListID) {
        mMainListID=aMainListID;
    }
    public void prepareData(final Runnable aCallBack){
        synchronized (LOCK) {
            // An empty list means nothing loaded yet, or a failed or empty earlier load, so the
            // radio request is sent again; otherwise only the schedules are refreshed.
            if (LiveRadioDatas.isEmpty()) {
                RequestGetLiveRadios iRadiosReq=new RequestGetLiveRadios(mMainListID);
                iRadiosReq.setOnResponseListener(new ResponseListener() {
                    
                    // A failed radio request leaves the list empty and never runs aCallBack; the
                    // next prepareData call retries.
                    @Override
                    public void onResponseError(int errorCode, String errorMessage,
                            Object aRespnoseData) {
                    }
                    
                    @Override
                    public void onResponse(Object... object) {
                        synchronized (LOCK) {
                            // Cleared under the lock before refilling, so a reply with no usable
                            // list leaves an empty list rather than stale radios.
                            LiveRadioDatas.clear();
                            // Only a single-element reply whose element is an ArrayList is
                            // accepted; anything else leaves the list empty.
                            if (object != null && object.length == 1 && object[0] instanceof ArrayList) {
                                @SuppressWarnings("unchecked")
                                ArrayList<LiveRadio> iList=(ArrayList<LiveRadio>)object[0];
                                LiveRadioDatas.addAll(iList);
                            }
                            // Called while still holding LOCK; if the list ended up empty, no
                            // schedule request is sent and aCallBack never runs.
                            requestProgrames(aCallBack);
                        }
                    }
                });
                iRadiosReq.excuteAsync();
            }else{
                requestProgrames(aCallBack);
            }
        }
    }
    
    public long getMainListID(){
        return mMainListID;
    }
    private void requestProgrames(final Runnable aCallBack){
        // One request per non-null radio; aCallBack runs once per successful response, so with
        // three radios it may run three times, in response order.
        for (final LiveRadio i : LiveRadioDatas) {
            if (i!=null) {
                RequestGetLiveRadioColumn iRequestGetLiveRadioProgram=new RequestGetLiveRadioColumn(i.radioId);
                iRequestGetLiveRadioProgram.setOnResponseListener(new ResponseListener() {
                    
                    @Override
                    public void onResponseError(int errorCode, String errorMessage,
                            Object aRespnoseData) {
                    }
                    
                    @Override
                    public void onResponse(Object... object) {
                        // The reply is expected as [serverTime, programList]; both indexes are
                        // read without a length check.
                        Object iServer=object[0];
                        Object iProgramData=object[1];
                        // instanceof is already false for null, so a missing or non-Long first
                        // element keeps the previous time offset.
                        if (iServer!=null && iServer instanceof Long) {
                            mServerTime=(Long)iServer;
                            mLocalTime=System.currentTimeMillis();
                        }
                        // Only this radio's entry is replaced on its response. Other radios
                        // keep their programs.
                        ProgrameMap.remove(i.radioId);
                        if (iProgramData!=null && iProgramData instanceof ArrayList) {
                            @SuppressWarnings("unchecked")
                            ArrayList<LiveRadioProgram> iPrograms=(ArrayList<LiveRadioProgram>)iProgramData;
                            ProgrameMap.put(i.radioId, iPrograms);
                        }
                        // Set after the first radio's schedule arrives, not after all of them, so
                        // other radios may still have no entry.
                        isPrepared=true;
                        if (aCallBack!=null) {
                            aCallBack.run();
                        }
                    }
                });
                iRequestGetLiveRadioProgram.excuteAsync();
            }
        }
    }
    
    public boolean isPrepared(){
        return isPrepared;
    }
    
    public LiveRadio getRadio(long aRadioID){
        synchronized (LOCK) {
            for (LiveRadio i : LiveRadioDatas) {
                if (i.radioId==aRadioID) {
                    return i;
                }
            }
        }
        return null;
    }
    
    public ArrayList<LiveRadioProgram> getLiveRadioPrograms(long iRadioID){
        synchronized (LOCK) {
            // Returns the stored list itself, not a copy.
            if (ProgrameMap.containsKey(iRadioID) && ProgrameMap.get(iRadioID)!=null) {
                return ProgrameMap.get(iRadioID);
            }
            return null;
        }
    }
    
    public LiveRadioProgram getCurPrograme(long iRadioID){
        synchronized (LOCK) {
            if (ProgrameMap.containsKey(iRadioID) && ProgrameMap.get(iRadioID)!=null) {
                // Example: server time 1,000,000 recorded at local 400,000; at local 430,000 the
                // estimate is 1,030,000.
                long iCurTime=mServerTime+System.currentTimeMillis() -mLocalTime;
                for (LiveRadioProgram i : ProgrameMap.get(iRadioID)) {
                    // Both bounds are inclusive, so at an instant that ends one program and begins
                    // the next, the earlier one in list order wins.
                    if (iCurTime>=i.programBeginTime && iCurTime<=i.programEndTime) {
                        return i;
                    }
                }
            }
            return null;
        }
    }
    
    /**
     * Same lookup as getCurPrograme but gives the position in the list, or -1 when there is no
     * schedule or no program covers now.
     */
    public int getCurProgrameIndex(long aRadioID){
        synchronized (LOCK) {
            if (ProgrameMap.containsKey(aRadioID) && ProgrameMap.get(aRadioID)!=null) {
                long iCurTime=mServerTime+System.currentTimeMillis() -mLocalTime;
                ArrayList<LiveRadioProgram> iList=ProgrameMap.get(aRadioID);
                LiveRadioProgram iP;
                int iLength=iList.size();
                for (int i = 0; i < iLength; i++) {
                    iP=iList.get(i);
                    if (iCurTime>=iP.programBeginTime && iCurTime<=iP.programEndTime) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }
    
    /**
     * Returns the cached count if one exists and was fetched under 5 s ago in estimated server
     * time; otherwise sends a request, logs the hour event and returns -1, and the fresh value is
     * read through getListenCount after aSucessCallBack runs. Example: last fetch at 100,000 and
     * now 103,000 gives 3,000 < 5,000, so no request is made.
     */
    public long requestListenCount(final Runnable aSucessCallBack,final Runnable aFailCallBack,long aRadioID){
        synchronized (LOCK) {
            long iCurTime = mServerTime + System.currentTimeMillis()
                    - mLocalTime;
            // The mListenCount >= 0 test keeps the initial -1 from being served as a cached value.
            if (mListenCount >= 0 && iCurTime - mLastReqListenCountTS < 5 * 1000) {
                return mListenCount;
            }
            final RequestGetRadioClients iReq = new RequestGetRadioClients(
                    aRadioID);
            iReq.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage,
                        Object aRespnoseData) {
                    if (aFailCallBack != null) {
                        aFailCallBack.run();
                    }
                }

                @Override
                public void onResponse(Object... object) {
                    // Stamped when the reply arrives, not when it was sent, so the 5 s window
                    // starts at the response.
                    mLastReqListenCountTS = mServerTime + System.currentTimeMillis()
                            - mLocalTime;
                    // The cast expects a Long first element; any value of 0 or more is then served
                    // from cache for 5 s.
                    mListenCount = (Long) object[0];
                    if (aSucessCallBack != null) {
                        aSucessCallBack.run();
                    }
                }
            });
            iReq.excuteAsync();
            // Runs once per network request; cached returns skip it.
            reportListenTime(System.currentTimeMillis());
        }
        return -1;
    }
    
    public long getListenCount(){
        return mListenCount;
    }

    /**
     * Builds the event id from the local hour as live_time plus an offset of hour + 13 for hours 6
     * to 22, so hour 6 sends "51019" and hour 22 sends "51035"; hours 23 through 5 all send
     * "51036".
     */
    private void reportListenTime(long currentTime) {
        int live_time = 51000;
        // Uses the device's current zone, so the hour is local wall-clock time, not the
        // server-adjusted estimate.
        Time t = new Time(Time.getCurrentTimezone());// 获取当前的时区
        t.set(currentTime);
        int hour = t.hour; // 24小时制
        if (hour == 6) {
            UmengReport.onEvent(live_time+ 19 + "");
        } else if (hour == 7) {
            UmengReport.onEvent(live_time+ 20 + "");
        } else if (hour == 8) {
            UmengReport.onEvent(live_time+ 21 + "");
        } else if (hour == 9) {
            UmengReport.onEvent(live_time+ 22 + "");
        } else if (hour == 10) {
            UmengReport.onEvent(live_time+ 23 + "");
        } else if (hour == 11) {
            UmengReport.onEvent(live_time+ 24 + "");
        } else if (hour == 12) {
            UmengReport.onEvent(live_time+ 25 + "");
        } else if (hour == 13) {
            UmengReport.onEvent(live_time+ 26 + "");
        } else if (hour == 14) {
            UmengReport.onEvent(live_time+ 27 + "");
        } else if (hour == 15) {
            UmengReport.onEvent(live_time+ 28 + "");
        } else if (hour == 16) {
            UmengReport.onEvent(live_time+ 29 + "");
        } else if (hour == 17) {
            UmengReport.onEvent(live_time+ 30 + "");
        } else if (hour == 18) {
            UmengReport.onEvent(live_time+ 31 + "");
        } else if (hour == 19) {
            UmengReport.onEvent(live_time+ 32 + "");
        } else if (hour == 20) {
            UmengReport.onEvent(live_time+ 33 + "");
        } else if (hour == 21) {
            UmengReport.onEvent(live_time+ 34 + "");
        } else if (hour == 22) {
            UmengReport.onEvent(live_time+ 35 + "");
        } else {
            UmengReport.onEvent(live_time+ 36 + "");
        }
    }

}
