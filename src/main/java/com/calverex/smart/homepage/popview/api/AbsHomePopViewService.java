/*
 * Abstract MicroService API over PopViewParam entries: add them, remove them by entry or uid, find
 * one by uid, show with or without a given entry, read the current one, and clear them with or
 * without a crowd-out flag.
 */
package com.calverex.smart.homepage.popview.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsHomePopViewService extends MicroService {

    public AbsHomePopViewService(){

    }

    public abstract void show();

    public abstract void add(PopViewParam popViewParam);

    public abstract PopViewParam getCurrentPopView();

    public abstract void remove(PopViewParam popViewParam);

    public abstract void show(PopViewParam popViewParam);

    public abstract void clear(boolean isCrowdOut);

    public abstract void clear();

    public abstract void remove(String uid);

    public abstract PopViewParam find(String uid);
}
