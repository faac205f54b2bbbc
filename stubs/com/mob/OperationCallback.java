/* Stand-in for MobSDK's OperationCallback (MobSDK is not served by any registry). */
package com.mob;

/** Answer to an asynchronous MobSDK operation. */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
