/*
 * Callbacks a TaskBase sends: ready, progress, success or failure, then finish.
 */
package com.solvero.appbase.service;

public interface TaskListener {
    public void ready(TaskBase task);
    public void success(TaskBase task);
    public void failure(TaskBase task,int state,String message);
    public void progress(TaskBase task);
    public void finish(TaskBase task);
}
