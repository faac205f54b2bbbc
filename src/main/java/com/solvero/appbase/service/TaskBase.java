/*
 * Runs a subclass's execute() on the calling thread at background priority, then blocks that
 * thread until the subclass reports success() or failure(). Both of those call taskOver(), which
 * sets the done flag and wakes the waiting thread. Listeners receive ready before execute, then
 * progress and success or failure as the subclass reports them, and finish once the wait ends. The
 * state starts at NONE, becomes WAITING through waitting(), then IN_PROGRESS, and ends as
 * COMPLETED or ERROR. A key/value extras map carries arbitrary data alongside the task.
 */
package com.solvero.appbase.service;

import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TaskBase implements Runnable{
    /**
     * Codes stored in mState and returned by getState(); STATE_IN_PENDING is never assigned in
     * this class.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_IN_PENDING = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_COMPLETED = 5;

    public static final String TAG = "TaskBase";
    private List<TaskListener> mListeners;
    private String mTag;
    private Map<String,Object> mExtras;
    /**
     * Monitor for the wait/notify handshake between run() and taskOver(); it is separate from
     * `this`, which guards success, failure and progress.
     */
    private final Object mLock = new Object();
    private int mMaxProgress;
    private int mCurrentProgress;
    private int mState;
    /**
     * Lets run() skip waiting entirely when execute() has already reported its outcome before
     * returning.
     */
    private boolean mTaskOver;

    public TaskBase(String tag){
        mListeners = new ArrayList<>();
        mState = STATE_NONE;
        mTag = tag;
        mTaskOver = false;
        mExtras = new HashMap<>();
        mMaxProgress = 0;
        mCurrentProgress = 0;
    }

    public TaskBase(){
        this(null);
        // Replaces the null tag with the current time text plus Object.toString(), which adds the
        // class name and identity hash code.
        mTag = new Date().toString() + this.toString();
    }

    @Override
    public void run(){
        //设置优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        //执行前
        for(TaskListener l : mListeners){
            l.ready(this);
        }
        //执行
        execute();

        //阻塞线程
        if(!mTaskOver){
            synchronized (mLock) {
                try {
                    // Woken only by notify() in taskOver(); a task that never reports success or
                    // failure keeps its pool thread blocked indefinitely. The flag is read again
                    // under the lock, as taskOver() may have run since the first check.
                    if (!mTaskOver) mLock.wait();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        //执行完毕
        Log.i(TAG,"线程执行完毕");
        // Reached only after taskOver() has run. success() and failure() call taskOver() before
        // notifying their own listeners, so finish can arrive here while those listeners are still
        // running on the reporting thread.
        for(TaskListener l: mListeners){
            l.finish(this);
        }
    }

    protected abstract void execute();

    protected synchronized void success(){
        taskOver();
        this.mState = STATE_COMPLETED;
        for(TaskListener l : mListeners){
            l.success(this);
        }
    }

    /**
     * The code e is passed unchanged to listeners as their int argument.
     */
    protected synchronized void failure(int e,String message){
        taskOver();
        this.mState = STATE_ERROR;
        for(TaskListener l : mListeners){
            l.failure(this,e,message);
        }
    }

    /**
     * Both values are stored as given, with no check that current is at most max.
     */
    protected synchronized void progress(int maxProgress,int currentProgress){
        this.mState = STATE_IN_PROGRESS;
        mMaxProgress = maxProgress;
        mCurrentProgress = currentProgress;
        for(TaskListener l : mListeners){
            l.progress(this);
        }
    }

    /**
     * Setting the flag while holding mLock pairs with the re-check under the same lock in run(),
     * so a notify sent before the wait begins is not lost.
     */
    protected synchronized void taskOver(){
        synchronized (mLock) {
            this.mTaskOver = true;
            mLock.notify();
        }
    }

    public void addListener(TaskListener listener){
        // Duplicates are detected with equals(), which TaskBase does not override, so the check is
        // by identity.
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener){
        if(mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Only moves NONE to WAITING; a task that is already running or finished keeps its current
     * state.
     */
    void waitting(){
        if(this.mState != STATE_NONE) return;
        this.mState = STATE_WAITING;
    }

    public String getTag(){
        return mTag;
    }

    public int getCurrentProgress(){
        return mCurrentProgress;
    }

    public int getMaxProgress(){
        return mMaxProgress;
    }

    public int getState(){
        return this.mState;
    }

    public void setTag(String tag){
        mTag = tag;
    }

    /**
     * Setting an existing key replaces its value.
     */
    public void setExtra(String key,Object value){
        mExtras.put(key,value);
    }

    public Object getExtra(String key){
        return mExtras.get(key);
    }
}
