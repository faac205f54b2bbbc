/*
 * Service that moves every waiting task from the shared TaskQueue into a single-thread executor,
 * so tasks run one at a time in submission order. On each start command, each task gets a logging
 * listener, is marked WAITING, and is submitted. The service stops itself when the queue count
 * reaches zero. That happens either right after a start command finds nothing waiting or
 * executing, or when a finishing task leaves none behind. Tasks added to the queue begin only on
 * the next start command, for example through startService().
 */
package com.solvero.appbase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskService extends Service {
    /**
     * One worker thread, so a task that never reports an outcome stays blocked in run() and delays
     * every task submitted after it.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    public static final String TAG = "TaskService";

    private TaskListener mTaskUploadListener = new TaskListener() {
        @Override
        public void ready(TaskBase task) {
            synchronized (TaskService.this) {
                Log.i(TAG, "任务 " + task.getTag() + " 准备执行");
            }
        }

        @Override
        public  void success(TaskBase task) {
            synchronized (TaskService.this) {
                Log.i(TAG, "任务 " + task.getTag() + " 执行成功");
            }
        }

        @Override
        public  void failure(TaskBase task, int state, String message) {
            synchronized (TaskService.this) {
                Log.w(TAG, "任务 " + task.getTag() + " 执行出错 错误信息:" + state + " " + message);
            }
        }

        @Override
        public  void progress(TaskBase task) {
            synchronized (TaskService.this) {
                Log.i(TAG, "任务 " + task.getTag() + " 执行进度 " + task.getCurrentProgress() + "/" + task.getMaxProgress());
            }
        }

        @Override
        public  void finish(TaskBase task) {
            synchronized (TaskService.this) {
                Log.i(TAG, "任务 " + task.getTag() + " 执行完毕");
                // executeNextTask() adds the queue's listener before startAll() adds this one, so
                // the queue has already removed the finishing task. If it was the last task, the
                // count is 0 here.
                if (getTaskQueue().getAllTasksCount() == 0) {
                    stopSelf();
                }
            }
        }
    };

    public TaskService(){
        super();
        Log.i(TAG,"构造方法已执行");
    }


    @Override
    public void onCreate(){
        super.onCreate();
        Log.i(TAG,"onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY only while tasks are waiting or running; at count 0, stopSelf() has already
        // been requested and START_NOT_STICKY is returned.
        return startAll()?START_STICKY:START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }

    @Override
    public void onDestroy(){
        // shutdown() rejects new submissions but does not interrupt the running task.
        mExecutorService.shutdown();
        super.onDestroy();
    }

    public static void startService(Context context){
        Log.i(TAG,"准备开启服务");
        Intent intent = new Intent(context,TaskService.class);
        context.startService(intent);
    }

    public static TaskQueue getTaskQueue(){
        return TaskQueue.getInstance();
    }

    private synchronized boolean startAll(){
        while (getTaskQueue().hasNext()){
            TaskBase task = getTaskQueue().executeNextTask();
            // Each task gets its listener here, after the queue's own listener.
            task.addListener(mTaskUploadListener);
            task.waitting();
            TaskService.this.mExecutorService.submit(task);
        }
        if (getTaskQueue().getAllTasksCount() == 0){
            this.stopSelf();
        }
        return getTaskQueue().getAllTasksCount() != 0;
    }

    private String B2KB(int B){
        // For example, 1536 gives 1.50kb; Locale.CHINA fixes the decimal separator as a dot.
        return String.format(Locale.CHINA,"%.2fkb", B / 1024.0f );
    }

    public static List<TaskBase> getAllTaskBase(){
        return getTaskQueue().getAllTasks();
    }
}
