/*
 * Ties one model class to a holder class and layout, gives it a view-type id, and builds holders
 * and models by reflection. Ids come from one process-wide counter, which the adapter also draws
 * on for types that are not reused. createViewHolder picks a Context or a View constructor
 * depending on whether a layout is set. createModel returns the bare model on success, or wraps it
 * in CreateModelResult with initSuccess false when it could only build an uninitialised instance.
 */
package com.solvero.appbase.ui.detail_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.appbase.ui.detail_page.model.Model;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicInteger;

public class ItemType {

    private static AtomicInteger sTypeCount = new AtomicInteger(0);

    /**
     * Hands out increasing ids starting at 0 from a static counter, so ids are unique across all
     * ItemType instances and all adapters in the process.
     */
    public static synchronized int createType() {
        return sTypeCount.getAndIncrement();
    }

    //不重用标志
    final static int TYPE_UN_REUSE = -1;

    private final int mType;
    private Class<?> mModelClazz;
    private Class<? extends ViewHolder> mHolderClazz;
    private int mLayoutResId;

    /**
     * Holders annotated with reuse false get the -1 marker and use no counter id; every other
     * holder takes the next id.
     */
    ItemType(Class<?> modelClass, Class<? extends ViewHolder> holderClass, int layoutResId) {
        HolderType type = holderClass.getAnnotation(HolderType.class);
        if (type != null && !type.reuse()) {
            this.mType = TYPE_UN_REUSE;
        } else {
            this.mType = createType();
        }
        this.mModelClazz = modelClass;
        this.mHolderClazz = holderClass;
        this.mLayoutResId = layoutResId;
    }

    public void setHolderClazz(Class<? extends ViewHolder> mHolderClazz) {
        this.mHolderClazz = mHolderClazz;
    }

    public Class<? extends ViewHolder> getHolderClazz() {
        return mHolderClazz;
    }

    public void setLayoutResId(int layoutResId) {
        this.mLayoutResId = layoutResId;
    }

    int getType() {
        return mType;
    }

    public Class<?> getModelClazz() {
        return mModelClazz;
    }

    ViewHolder createViewHolder(Context context, ViewGroup adapterView) {
        try {
            // Layout id 0 means no layout, so the holder needs a public Context constructor;
            // otherwise the layout is inflated without attaching it to the parent and passed to a
            // public View constructor.
            if (mLayoutResId == 0) {
                return mHolderClazz.getConstructor(Context.class).newInstance(context);
            } else {
                View view = LayoutInflater.from(context).inflate(mLayoutResId, adapterView, false);
                return mHolderClazz.getConstructor(View.class).newInstance(view);
            }
        } catch (Exception e) {
            // Any reflection or inflation failure surfaces as a RuntimeException that names the
            // holder class.
            throw new RuntimeException("创建ViewHolder失败：" + mHolderClazz.toString());
        }
    }

    /**
     * 成功时直接返回model, 初始化失败时返回带initSuccess=false的CreateModelResult
     */
    Object createModel(Object rawData) throws Throwable {
        Object model = null;
        Exception exception = null;
        // Model subclasses are built with their no-argument constructor and then receive the raw
        // data through initRawData.
        if (Model.class.isAssignableFrom(mModelClazz)) {
            try {
                model = mModelClazz.newInstance();
                ((Model) model).initRawData(rawData);
                return model;
            } catch (Exception e) {
                // If instantiation succeeded but initRawData threw, model is non-null, so control
                // falls through and returns it wrapped with initSuccess false.
                exception = e;
            }
        } else {
            try {
                // Other classes take the raw data through a one-argument constructor; with null
                // data the no-argument constructor is used instead.
                if (rawData == null) {
                    return mModelClazz.getConstructor().newInstance();
                } else
                    return findConstructor(rawData.getClass()).newInstance(rawData);
            } catch (NoSuchMethodException e) {
                // When no fitting constructor exists, fall back to an empty instance flagged as
                // not initialised.
                try {
                    model = mModelClazz.newInstance();
                    return new CreateModelResult(model, false);
                } catch (Exception e1) {
                    exception = e1;
                }
            } catch (Exception e) {
                exception = e;
            }
        }
        // model stays null only when instantiation itself failed, and that exception propagates to
        // the caller.
        if (model == null) {
            throw exception;
        }
        return new CreateModelResult(model, false);
    }

    /**
     * Tries an exact parameter-type match first, then any public one-argument constructor whose
     * parameter is a supertype of argClass; for example, a constructor taking Object accepts a
     * JSONObject. If neither is found, the original lookup exception is rethrown.
     */
    private Constructor<?> findConstructor(Class<?> argClass) throws NoSuchMethodException {
        try {
            return mModelClazz.getConstructor(argClass);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> c : mModelClazz.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && params[0].isAssignableFrom(argClass)) {
                    return c;
                }
            }
            throw e;
        }
    }

    /**
     * Marks a model as created but not initialised from its raw data; createModel only ever builds
     * it with initSuccess false.
     */
    static class CreateModelResult {
        Object model;
        boolean initSuccess;

        CreateModelResult(Object model, boolean initSuccess) {
            this.model = model;
            this.initSuccess = initSuccess;
        }
    }
}
