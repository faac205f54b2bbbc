/*
 * Runs added tasks one after another, each starting only from the previous task's success
 * callback, and gathers their results in order. execute starts the first task. The shared task
 * listener stores each success and moves on, reruns a failing task while it allows retries, and
 * otherwise stops and reports the results so far. The current index is the state that ties these
 * callbacks together.
 */
package com.solvero.appbase.util.task;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表：
 * 给任务列表添加各种任务，可以包括网络请求，或非网络请求
 * 非网络请求需继承 AbsTask，实现 execute(TaskListener pipeListener)，并在逻辑完成后，
 * 调用 pipeListener.onSuccess(resultString) or pipeListener.onFailure(error, errorString)
 * TaskPipe
 * .newPipe()
 * .addTask(new XUtilsTask("http://203.0.113.10:8585/resp/announcements?pageIndex=0&pageSize=20", HttpMethod.GET))
 * .addTask(new XUtilsTask("http://203.0.113.10:8585/resp/articles?pageIndex=0&pageSize=1", HttpMethod.GET))
 * .addTask(new XUtilsTask("http://203.0.113.10:8585/resp/amlibs/all", HttpMethod.GET))
 * .setProgressListener(new TaskPipe.ProgressListener() {
 *
 * @Override public void onStart(int count) {
 * <p>
 * }
 * @Override public void onNextTask(int taskIndex, AbsTask nextTask) {
 * <p>
 * }
 * @Override public void onProgress(int taskIndex, int total, int current, int pipeProgress) {
 * <p>
 * }
 * @Override public void onFailure(ErrorType error, HttpResult... result) {
 * Log.d("TaskPipe", result[result.length - 1].getResult());
 * }
 * @Override public void onSuccess(HttpResult... result) {
 * Log.d("TaskPipe", result[result.length - 1].getResult());
 * }
 * })
 * .execute();
 */
/**
 *线程安全：
 *这里List的每一个任务实体不是线程安全的
 * 但是我们在这里的运行方式会顺序执行
 * 而，在执行下一个任务的时候会回掉
 * 所以只做了执行顺序上的保证
 *
 */


public final class TaskPipe {



    private List<AbsTask> mTaskList;
    /**
     * Index of the running task; it is -1 until execute starts the first one and is never reset.
     */
    private int mCurrentExecuteIndex;
    private final List<HttpResult> mResultList;
    //管道的事件监听器
    private ProgressListener mProgressListener;
    //任务列表里每个任务的监听器
    private TaskListener mTaskListener;

    public TaskPipe() {
        mTaskList = new ArrayList<>();
        mCurrentExecuteIndex = -1;
        mResultList = new ArrayList<>();
        mProgressListener = new SimpleProgressListener();
        mTaskListener = new TaskListener() {
            @Override
            public void onSuccess(HttpResult resultString) {
                // The finished task is detached from the pipe before the next one is attached and
                // run.
                mTaskList.get(mCurrentExecuteIndex).setPipeTaskListener(null);
                mResultList.add(resultString);
                if (hasNextTask()) {
                    executeNextTask();
                } else {
                    // One entry per task in task order, so three tasks give an array of three
                    // results.
                    mProgressListener.onSuccess(
                            mResultList.toArray(new HttpResult[mResultList.size()])
                    );
                }
            }

            @Override
            public void onFailure(ErrorType error, HttpResult errorString) {
                AbsTask currentTask = mTaskList.get(mCurrentExecuteIndex);
                // The task already counted this failure, so the same task is run again with its
                // listener still attached.
                if (currentTask.canTryAgain()) {
                    currentTask.run();
                } else {
                    currentTask.setPipeTaskListener(null);
                    mResultList.add(errorString);
                    // Later tasks never run. With three tasks and the second out of retries, the
                    // array holds the first result and the second task's error result.
                    mProgressListener.onFailure(error,
                            mResultList.toArray(new HttpResult[mResultList.size()]));
                }
            }

            @Override
            public void onProgress(int progress, int total) {
                // The task's own progress and total are passed as the third and fourth arguments.
                mProgressListener.onProgress(mCurrentExecuteIndex,
                        mTaskList.size(), progress, total);
            }
        };
    }

    public static TaskPipe newPipe() {
        return new TaskPipe();
    }

    public TaskPipe addTask(AbsTask task) {
        mTaskList.add(task);
        return this;
    }

    public TaskPipe setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    /**
     * Once a task has started, the index stays at 0 or more, so any later call throws, even after
     * the pipe has finished; an empty pipe leaves it at -1.
     */
    public void execute() {
        if (mCurrentExecuteIndex != -1) {
            throw new RuntimeException("任务正在执行中，请不要重复调用execute()");
        }
        mProgressListener.onStart(mTaskList.size());
        if (hasNextTask()) {
            executeNextTask();
        } else {
            // With no tasks, the listener gets onStart(0) and then one placeholder result with
            // code 200.
            mProgressListener.onSuccess(new HttpResult(200, "任务为空", null));
        }
    }

    private void executeNextTask() {
        // The index moves before the lookup, so from -1 the first call runs task 0.
        mCurrentExecuteIndex++;
        AbsTask nextTask = mTaskList.get(mCurrentExecuteIndex);
        mProgressListener.onNextTask(mCurrentExecuteIndex, nextTask);
        //任务执行针对 每个任务内的taskListener
        nextTask.setPipeTaskListener(mTaskListener);
        nextTask.run();
    }

    /**
     * Example: index 1 with three tasks gives 2 < 3, true; an empty list at -1 gives 0 < 0, false.
     */
    private boolean hasNextTask() {
        return (mCurrentExecuteIndex + 1) < mTaskList.size();
    }

    public interface ProgressListener {

        void onStart(int taskTotal);

        void onNextTask(int taskIndex, AbsTask nextTask);

        void onProgress(int taskIndex, int total, int progress,
                        int pipeProgress);

        void onFailure(ErrorType error, HttpResult... result);

        void onSuccess(HttpResult... result);
    }

    /**
     * No-op listener used as the default until setProgressListener replaces it.
     */
    public static class SimpleProgressListener implements ProgressListener {

        @Override
        public void onStart(int taskTotal) {

        }

        @Override
        public void onNextTask(int taskIndex, AbsTask nextTask) {

        }

        @Override
        public void onProgress(int taskIndex, int total, int progress,
                               int pipeProgress) {

        }

        @Override
        public void onFailure(ErrorType error, HttpResult... result) {

        }

        @Override
        public void onSuccess(HttpResult... result) {

        }

    }
}
