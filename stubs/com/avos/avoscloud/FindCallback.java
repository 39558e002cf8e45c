/*
 * Stand-in for the cloud data service's FindCallback (com.avos.avoscloud): receives a query's
 * rows, or its error, on the main thread.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {

    public abstract void done(List<T> avObjects, AVException e);
}
