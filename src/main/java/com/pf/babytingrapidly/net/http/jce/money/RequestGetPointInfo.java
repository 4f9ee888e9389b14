/*
 * Fetches the user's point total and point tasks, converting each server task into a
 * MyScoreFragment.ScoreTask. A non-null listener is notified on every path with the total and the
 * task list.
 */
package com.pf.babytingrapidly.net.http.jce.money;

import KP.SGetPointInfoRsp;
import KP.SPointTasks;

import com.pf.babytingrapidly.ui.fragment.MyScoreFragment;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

//获取积分
public class RequestGetPointInfo extends AbsStoryMoneyRequest {

    public static final String FUNC_NAME = "getPointInfo";

    public RequestGetPointInfo() {
        super(FUNC_NAME);
        addRequestParam("req", getSComm1());
    }

    @Override
    public Object[] onRequestSuccess(UniPacket response) {

        // These defaults stand when the reply or its "rsp" is missing: the total stays 0 and the
        // task list stays null.
        int outPoint = 0;
        ArrayList<MyScoreFragment.ScoreTask> scoreTasks = null;
        if (response != null) {
            SGetPointInfoRsp rsp = (SGetPointInfoRsp) response.get("rsp");
            if (rsp != null) {
                // The point values and task counts are narrowed to int by casts.
                outPoint = (int) rsp.uPoint;
                ArrayList<SPointTasks> vTasks = rsp.vTasks;
                // A null or empty task vector also leaves scoreTasks null rather than an empty
                // list, so receivers must check for null.
                if (vTasks != null && vTasks.size() > 0) {
                    scoreTasks = new ArrayList<MyScoreFragment.ScoreTask>();
                    MyScoreFragment.ScoreTask scoreTask;
                    for (SPointTasks task : vTasks) {
                        scoreTask = new MyScoreFragment.ScoreTask();
                        scoreTask.taskType = task.eTaskType;
                        scoreTask.taskTitle = task.sTitle;
                        scoreTask.taskScore = (int) task.uPoint;
                        scoreTask.taskTotalCount = (int) task.uTotalCount;
                        scoreTask.taskDoneCount = (int) task.uFinishedCount;
                        scoreTasks.add(scoreTask);
                    }
                }
            }
        }
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponse(outPoint, scoreTasks);
        }
        return new Object[]{outPoint, scoreTasks};
    }

}
