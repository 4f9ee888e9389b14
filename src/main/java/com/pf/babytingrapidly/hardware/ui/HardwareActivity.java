/*
 * Base activity for hardware screens. onCreate registers it as an observer of the BluetoothService
 * singleton, and onDestroy unregisters it. Incoming protocol messages and the connect-success
 * state are forwarded to empty hooks that subclasses override. The volume keys are redirected to
 * the device. Subclasses load lists through requesFromServer: it skips the call while the cached
 * timestamp record is less than a day old, calls initRequest so the subclass can build the
 * request, then fills dataList and refreshes adapter from the response.
 */
package com.pf.babytingrapidly.hardware.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothObserver;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothService;
import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothState;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.jce.MachineServantRequest;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class HardwareActivity  extends KPAbstractCompatActivity implements BluetoothObserver {

    /**
     * Set in onCreate; the same instance is used to unregister in onDestroy.
     */
    protected BluetoothService btService = null ;

    /**
     * adapter and dataList start null. A subclass must set both before any response arrives,
     * because onResponse uses them directly.
     */
    protected BaseAdapter adapter = null ;

    protected ArrayList<Entity> dataList = null ;

    /**
     * Assigned by the subclass inside initRequest. requesFromServer cancels and clears the
     * previous one before each new call.
     */
    protected MachineServantRequest request;

    /**
     * When true, device adjustment is turned off while the window has focus and turned back on in
     * onDestroy.
     */
    private  boolean isOpenGameState = false ;

    public static final int TITLE_COLOR = 0xFF757575;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btService = BluetoothService.getBluetoothService();
        btService.addObserver(this);
    }

    /**
     * Resources always come from the application object, so setTitle(int) and subclasses resolve
     * strings through the application rather than this activity's context.
     */
    @Override
    public Resources getResources() {

        return BabyTingApplication.APPLICATION.getResources();
    }

    protected void setOpenGameState(boolean state){
        this.isOpenGameState = state ;
    }

    /**
     * The volume keys change the device's volume instead of the phone's and are consumed; all
     * other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                btService.volumeRaise();
                return  true ;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                btService.volumeReduce();
                return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if(isOpenGameState){
            btService.setAdjuest(true);
        }
        btService.removeObserver(this);
        super.onDestroy();
    }

    /**
     * Each time the window gains focus, local story playback and its audio focus wrapper are
     * paused. Both are null-checked because the player may not have been created.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            AudioClient iClient = StoryPlayController.getInstance().getClient() ;
            if (iClient != null) {
                iClient.pause();
            }

            AudioService.ClientWraper wraper = StoryPlayController.getInstance().getClientWraper();
            if(wraper != null){
                wraper.pauseFocus();
            }
            if(isOpenGameState){
                btService.setAdjuest(false);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setTitle(int titleId) {
        String title = getResources().getString(titleId) ;
        setTitle(title);
    }

    /**
     * Returns true when no device is connected and a prompt offering to connect was shown, so the
     * caller should stop its action. The from tag is passed on to the connect call.
     */
    public boolean isShowConnDialog(final String from){
        if(!btService.isConnected()){
            AskInfoDialog ask = new AskInfoDialog(this);
            ask.setOkButtonText("连接");
            ask.setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                @Override
                public void onOkClick(Object btdevice) {
                    BtConnectController.getInstance().connect(HardwareActivity.this, null,from);
                }
            });
            ask.setInfo("还没有连接小苗苗，先连接或者去购买小苗苗智能玩具");
            ask.show();
            UmengReport.onEvent("59011");
            return true;
        }

        return  false ;
    }


    /**
     * Messages that arrive while the activity is finishing are dropped, so subclasses never handle
     * them after teardown has begun.
     */
    @Override
    public void onReceiveMsg(BaseProtocol msg) {
        if(!isFinishing()){
            onReceiveProtocol(msg);
        }
    }

    public void onReceiveProtocol(BaseProtocol msg){

    }

    /**
     * Of all states, only BT_CONN_SUC reaches a hook.
     */
    @Override
    public void onBluetoothState(BluetoothState state, Object... obj) {
        if (state == BluetoothState.BT_CONN_SUC) {
            onBluetoothConnected();
        }
    }

    protected void onBluetoothConnected(){

    }

    protected boolean isWifi(){
        return NetUtils.getNetType() == NetUtils.NetType.NET_WIFI;
    }

    /**
     * Nothing is shown on Wi-Fi, and neither listener is called in that case, so callers must go
     * ahead on their own when isWifi() is true. flux is inserted into the warning text as is.
     */
    protected void showNetTip(View.OnClickListener listener,View.OnClickListener nagtive,String flux){
        if (NetUtils.getNetType() != NetUtils.NetType.NET_WIFI) {
            BTAlertDialog btAlertDialog = new BTAlertDialog(this);
            btAlertDialog.setTitle("当前处于2G/3G/4G网络,是否继续操作？继续操作可能会消耗您"+flux+"M流量");
            btAlertDialog.setPositiveButton("继续",listener);
            btAlertDialog.setNegativeButton("取消",nagtive);
            btAlertDialog.setCancelable(false);
            btAlertDialog.show();
        }
    }


    /**数据初始化*/
    protected void initRequest(long  timestamp){

    }

    protected void onResponseError(int code, String err, Object aRespnoseData){
        ToastUtil.showToast("错误信息:"+err);
        dismissLoadingDialog();
    }

    /**
     * Replaces the whole list in place, keeping the adapter's reference to the same ArrayList.
     */
    protected void onResponse(ArrayList<Entity> entitys){
        dataList.clear() ;
        dataList.addAll(entitys);
        adapter.notifyDataSetChanged();
    }

    /**判断是否需要更新*/
    public boolean checkNeedUpdate(String servenant,String fun,String id) {
        JceTimeStamp jtime = null ;
        if(id != null){
            jtime = JceTimeStampSql.getInstance().find(servenant,fun,id);
        }else {
            jtime = JceTimeStampSql.getInstance().find(servenant,fun);
        }
        // A lookup with an id matches on service, function and id; without an id it matches on
        // service and function only. 86400000 ms is 24 hours, so a record requested 10 hours ago
        // gives false, and a missing record gives true.
        return jtime == null || System.currentTimeMillis() - jtime.requestTime >= 86400000L;
    }

    /**数据请求*/
    protected void requesFromServer(String fun){
        // The service name defaults to "machine" and no id is used.
        requesFromServer("machine",fun,null);
    }


    /**
     * Uses the same staleness rule as checkNeedUpdate. The stored timestamp, or 0 when there is no
     * record, is passed to initRequest. If initRequest leaves request null, nothing is sent.
     */
    protected void requesFromServer(String serenant,String fun,String id){
        try {
            JceTimeStamp jtime = null ;
            if(id != null){
                jtime = JceTimeStampSql.getInstance().find(serenant,fun,id);
            }else {
                jtime = JceTimeStampSql.getInstance().find(serenant,fun);
            }
            if(jtime == null || System.currentTimeMillis() - jtime.requestTime >= 86400000L){
                showLoadingDialog();
                if(request != null){
                    request.cancelRequest();
                    request = null;
                }

                initRequest(jtime == null?0:jtime.timestamp);
                if(request!=null){
                    request.setOnResponseListener(new ResponseHandler() {
                        @Override
                        public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                            HardwareActivity.this.onResponseError(errorCode,errorMessage,aRespnoseData);
                        }

                        @Override
                        public void onResponse(Object... objects) {
                            if (objects!= null ) {
                                // The first response object is taken as the entity list. A null or
                                // empty list leaves dataList unchanged, but the loading dialog is
                                // dismissed in every branch.
                                ArrayList<Entity> entitys = (ArrayList<Entity>) objects[0];
                                if(entitys != null && entitys.size()>0){
                                    HardwareActivity.this.onResponse(entitys);
                                    dismissLoadingDialog();
                                }else {
                                    dismissLoadingDialog();
                                }
                            } else {
                                dismissLoadingDialog();
                            }
                        }
                    });
                    request.excuteAsync();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
