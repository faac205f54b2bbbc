/*
 * Holds the single queue instance that tasks pass through. addWaittingTask() fills a FIFO deque of
 * waiting tasks. executeNextTask() moves a task from the deque into an executing set and attaches
 * an internal listener whose finish() removes it again. getAllTasksCount() therefore counts tasks
 * that are waiting or not yet finished. Every access is serialized on the instance monitor.
 */
package com.solvero.appbase.service;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class TaskQueue {
    private Queue<TaskBase> mWaittingQueue;
    /**
     * Keyed by TaskBase identity, since TaskBase does not override equals or hashCode.
     */
    private Set<TaskBase> mExecuteQueue;

    private static TaskQueue instance;

    private TaskQueue(){
        mWaittingQueue = new ArrayDeque<>();
        mExecuteQueue = new HashSet<>();
    }

    static synchronized TaskQueue getInstance(){
        if (null == instance){
            instance = new TaskQueue();
        }
        return instance;
    }

    public synchronized boolean addWaittingTask(TaskBase task){
        // Rejects null and tasks already waiting; a task that is currently executing can still be
        // queued again.
        if (null == task || mWaittingQueue.contains(task)) return false;
        return mWaittingQueue.add(task);
    }

    synchronized boolean hasNext(){
        return !mWaittingQueue.isEmpty();
    }

    synchronized TaskBase executeNextTask(){
        TaskBase task = null;
        if (hasNext()){
            task = mWaittingQueue.poll();
            // addListener ignores duplicates, so a task queued a second time gets this listener
            // only once.
            task.addListener(mTaskUploadListener);
            mExecuteQueue.add(task);
        }
        return task;
    }

    /**
     * The only callback with a body is finish(), which drops the task from the executing set.
     */
    private TaskListener mTaskUploadListener = new TaskListener() {
        @Override
        public void ready(TaskBase task) {

        }

        @Override
        public void success(TaskBase task) {

        }

        @Override
        public void failure(TaskBase task, int state, String message) {

        }

        @Override
        public void progress(TaskBase task) {

        }

        @Override
        public void finish(TaskBase task) {
            // Runs on the task's pool thread, so it takes the same monitor as the synchronized
            // methods.
            synchronized (TaskQueue.this) {
                mExecuteQueue.remove(task);
            }
        }
    };

    /**
     * Builds a new list: waiting tasks in queue order, then executing tasks in set iteration
     * order.
     */
    synchronized List<TaskBase> getAllTasks(){
        List<TaskBase> tasks = new ArrayList<>();
        try {
            for (TaskBase t : mWaittingQueue) {
                tasks.add(t);
            }
            for (TaskBase t : mExecuteQueue) {
                tasks.add(t);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return tasks;
    }

    synchronized int getAllTasksCount(){
        return mWaittingQueue.size() + mExecuteQueue.size();
    }


}
