/*
 * Shows a bottom-anchored dialog listing games read from the local GameSql table; tapping a row
 * opens that game's detail screen, and tapping a row's join view closes the dialog and passes the
 * game to the caller's listener. The constructor loads the stored games, and show() builds the
 * dialog once and reuses it afterwards. If the stored list is empty when the dialog is first
 * built, a game-list request goes to the server, and on success the list is re-read from GameSql
 * and the adapter refreshed. The adapter reads the shared games field, so replacing that field and
 * notifying the adapter is how new data reaches the list.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestGameList;
import com.pf.babytingrapidly.ui.GameDetailInfoActivity;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ScreenUtil;

import java.util.ArrayList;

public class GameListDialog {
    private Dialog mDialog = null;
    private GameListDialogListener mGameListDialogListener = null;
    private Activity mContext = null;
    private ArrayList<Game> games = null;
    private LayoutInflater mLayoutInflater = null;
    private GameListAdapter mAdapter = null;

    public GameListDialog(Activity c, GameListDialogListener listener) {
        this.mContext = c;
        this.mGameListDialogListener = listener;
        // Reads the locally stored games when the dialog is created; show() uses this list both to
        // size the window and to decide whether to ask the server.
        this.games = GameSql.getInstance().findGameing();
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }
    
    public void show() {
        // The dialog and its list are built only on the first call; later calls just show the
        // existing dialog, so the window height stays fixed by the list size seen at that first
        // call.
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.dialog_game_list);
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();
                int size = games.size();
                if (size == 0) {//网络请求返回之前，现显示2个Item的昂度
                    size = 2;
                }
                // The height is 64 units per row plus 120 for the rest of the layout, multiplied
                // by ScreenUtil.getScale(); for example, 3 games at scale 2.0 give (3*64+120)*2 =
                // 624 pixels.
                int height = (int) ((size * 64 + 120) * ScreenUtil.getScale());
                // The height is capped at three quarters of the screen height; for example, a
                // screen 1440 pixels tall gives a cap of 1080.
                int maxHeight = (int) (ScreenUtil.getHeightPixels() * ((float) 3/ (float) 4));
                if (height > maxHeight) {
                    height = maxHeight;
                }
                lp.height = height;
                window.setAttributes(lp);
            }
            ListView listView = (ListView) mDialog.findViewById(R.id.listview);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns the adapter's getItem value, which is null when
                    // the games list is null, hence the check.
                    Game iData = (Game) parent.getItemAtPosition(position);
                    if (iData != null) {
                        //跳转
                        Intent i = new Intent(mContext, GameDetailInfoActivity.class);
                        i.putExtra("key_operation_id", iData.msgid);
                        i.putExtra("key_game_info", iData);
                        mContext.startActivity(i);
                    }
                }
            });
            mAdapter = new GameListAdapter();
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setAdapter(mAdapter);

            // Only an empty local list triggers a network fetch; a non-empty list is shown as it
            // is.
            if (games == null || games.size() == 0) {
                serverRequest();
            }
        }
    	// Any exception thrown while showing the dialog is caught and ignored, so show() does not
    	// throw from here.
    	try {
    		mDialog.show();
    	} catch(Exception e) {
    	    
    	}
    }

    private void serverRequest() {
        // The handler ignores the response objects and re-reads GameSql instead, so the list shows
        // whatever the table holds once the request finishes.
        RequestGameList requestGameList = new RequestGameList(0, 100);
        requestGameList.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespData) {
                // On an error the failure is only logged, and the dialog keeps its current,
                // possibly empty, list.
                KPLog.i("gamelist", "serverRequest onResponseError");
            }

            @Override
            public void onResponse(Object... response) {
                // Replaces the shared list and notifies the adapter, so getCount and getItem read
                // the new one; the window height set in show() is not recomputed.
                games = GameSql.getInstance().findGameing();
                mAdapter.notifyDataSetChanged();
            }

        });

        requestGameList.execute();
    }

    /**
     * Backs the ListView with the outer games field and treats a null list as an empty one.
     */
    public class GameListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (games != null) {
                return games.size();
            } else {
                return 0;
            }
        }

        @Override
        public Entity getItem(int position) {
            if (games != null) {
                return games.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View iView = convertView;
            // A row is inflated only when the ListView has no recycled view to offer; a recycled
            // row keeps its ViewHolder tag and is just refilled.
            if (iView == null) {
                iView = createNewsConvertView();
            }
            configValue(position, iView, this);
            return iView;
        }


        public View createNewsConvertView() {
            ViewHolder iHolder = new ViewHolder();
            View convertView = mLayoutInflater.inflate(R.layout.dialog_game_list_item, null);
            iHolder.gameName = (TextView) convertView.findViewById(R.id.game_name);
            iHolder.gameIntro = (TextView) convertView.findViewById(R.id.game_introduction);
            iHolder.joinGame = convertView.findViewById(R.id.join_game);
            convertView.setTag(iHolder);
            return convertView;
        }

        public void configValue(int position, View convertView, BaseAdapter aParentAdapter) {
            ViewHolder iHolder = (ViewHolder) convertView.getTag();
            Game game = (Game) getItem(position);
            if (game != null) {
                iHolder.mData = game;
                iHolder.gameName.setText(game.name);
                iHolder.gameIntro.setText(game.desc);
                // The holder itself is the click listener, so a recycled row reports whichever
                // game it was last bound to.
                iHolder.joinGame.setOnClickListener(iHolder);
            } else {
                // Clears the listener when there is no game, so a recycled row cannot report the
                // game it showed before.
                iHolder.joinGame.setOnClickListener(null);
            }
        }

        /**
         * Caches a row's views together with the game bound to it, and handles taps on that row's
         * join view.
         */
        private class ViewHolder implements View.OnClickListener {
            public Game mData;
            public TextView gameName;
            public TextView gameIntro;
            public View joinGame;

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.join_game) {
                    try {
                        // The dialog is dismissed before the listener runs, and a failure while
                        // dismissing still lets the listener be called.
                        if (mDialog.getWindow() != null) {
                            mDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    if (mGameListDialogListener != null) {
                        mGameListDialogListener.onClick(mData);
                    }
                }
            }
        }
    }

    /**
     * Callback that receives the game whose join view was tapped.
     */
    public interface GameListDialogListener {
        void onClick(Game aGame);
    }

}
