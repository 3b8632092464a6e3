/*
 * Stand-in for LeanCloud's com.avos.avoscloud.FunctionCallback: result of a cloud function.
 */
package com.avos.avoscloud;

public abstract class FunctionCallback<T> {
    public abstract void done(T object, AVException e);
}
