package com.solvero.appbase.util.todo;

import android.content.Context;
import android.util.SparseArray;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.system.Log;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 1. 新建Model并继承自{@link TodoModel} </p>
 * 2. 建议TodoModel添加一个静态方法用于注册Model </br>
 * 实现如下:
 * <pre>
 * <code>
 * public static void register() {
 *     TodoHelper.getInstance().registerModel(TYPE_PUSH, PushModel.class);
 * }
 * </code>
 * </pre>
 */
public class TodoHelper {

    /**
     * <pre>
     * 调用前需禁用以下代码混淆
     *
     * -keepclassmembers class com.solvero.appbase.util.todo.* extends com.solvero.appbase.util.todo.TodoModel {
     *   <init>();
     * }
     * </pre>
     */
    private final SparseArray<Class<? extends TodoModel>> mModelMap = new SparseArray<>();

    /**
     * Built on the first getInstance call; the lock on mSyncLock makes concurrent first calls
     * share one instance.
     */
    private static TodoHelper mInstance;
    private static final Object mSyncLock = new Object();

    /**
     * The one pending model. Each setAndDo replaces it, with null when parsing fails, and delete
     * clears it.
     */
    private TodoModel mTodoModel;

    private TodoHelper() {
    }

    public static TodoHelper getInstance() {
        if (mInstance == null) {
            synchronized (mSyncLock) {
                if (mInstance == null) {
                    mInstance = new TodoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * A later registration for the same type replaces the earlier class; returning this lets calls
     * be chained.
     */
    public TodoHelper registerModel(int type, Class<? extends TodoModel> clazz) {
        mModelMap.put(type, clazz);
        return this;
    }

    private TodoModel createModel(String message) {
        TodoModel todoModel = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            int type = ParserUtil.getInteger(jsonObject, "type");

            // An unregistered type falls back to the class under 0. If that is missing too, clazz
            // stays null, and the NullPointerException from newInstance is caught below, so null
            // is returned.
            Class<? extends TodoModel> clazz = mModelMap.get(type);
            if (clazz == null) {
                clazz = mModelMap.get(0);
            }

            // newInstance needs an accessible no-argument constructor, which is why the keep rule
            // above preserves <init>().
            todoModel = clazz.newInstance();
            // The model keeps the message's own type even when the fallback class is used: type 7
            // with only type 0 registered gives the type-0 class, and getType() returns 7.
            todoModel.setType(type);
            // optString yields an empty string when "data" is absent, so setData then leaves it
            // unchanged.
            todoModel.setData(jsonObject.optString("data"));
        } catch (Exception e) {
            // Bad JSON, a missing class and a failed instantiation all end here, are logged, and
            // yield null.
            Log.n.e(e.getMessage(), e);
        }
        return todoModel;
    }

    public void setAndDo(String message) {
        setAndDo(createModel(message));
    }

    private void setAndDo(TodoModel todoModel) {
        mTodoModel = todoModel;
        todo(x.app());
    }

    /**
     * A no-op when nothing is pending, so it may be called after delete or after a failed parse.
     */
    public void todo(Context context) {
        if (mTodoModel == null) {
            return;
        }
        mTodoModel.todo(context);
    }

    void delete() {
        mTodoModel = null;
    }
}
