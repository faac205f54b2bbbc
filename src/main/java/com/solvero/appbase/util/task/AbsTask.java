/*
 * Base for a unit of work run by TaskPipe, with per-task retry counting. The pipe sets its
 * listener and calls run. execute reports through an inner listener that counts failures and then
 * forwards every callback to the pipe's listener, which must be set before run. The pipe then asks
 * canTryAgain whether to rerun.
 */
package com.solvero.appbase.util.task;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpResult;

/**
 * Xpipe 任务抽象类，实现类通过重写 execute(TaskListener pipeListener) 来完成请求
 *
 */

public abstract class AbsTask {


    /**
     * Total attempts allowed. A failure is counted before the pipe checks canTryAgain, so 1 means
     * no rerun and 3 means two reruns.
     */
    private int mRepeatCount = 1;
    //已失败次数
    private int mFailureCount = 0;
    //Xpipe内的任务监听器,任务列表事件由管道里面监听到
    private TaskListener mPipeListener;
    //任务列表的事件监听器
    private TaskListener mTaskListener = new TaskListener() {


        @Override
        public void onSuccess(HttpResult resultString) {
            mPipeListener.onSuccess(resultString);
        }

        @Override
        public void onFailure(ErrorType error, HttpResult errorString) {
            mFailureCount++;
            mPipeListener.onFailure(error, errorString);
        }

        @Override
        public void onProgress(int progress, int total) {
            mPipeListener.onProgress(progress, total);
        }
    };

    public AbsTask() {

    }

    public AbsTask(int repeatCount) {
        mRepeatCount = repeatCount;
    }


    void setPipeTaskListener(TaskListener pipeListener) {
        mPipeListener = pipeListener;
    }

    boolean canTryAgain() {
        return mFailureCount < mRepeatCount;
    }

    void run(){
       execute(mTaskListener);
    }

    /**
     * 可以在这个函数里面通过post啊，post啊，get啊等方法
     * 在成功回调里面请一定要调用pipeListener.onSuccess(resultString);
     * 在失败回调里面调用pipeListener.onFailure(error, errorString);
     */
    public abstract void execute(TaskListener pipeListener);
}
