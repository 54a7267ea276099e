/*
 * Adds only a constructor that passes the context up to AbsItemHolder.
 */
package com.quavizo.app.base.holder;

import android.content.Context;

/**
 * An item holder whose subclasses extend initView(View) to read more of the item view's tags.
 */
public abstract class BaseItemHolder<T, VH extends AbsHolder> extends AbsItemHolder<T, VH> {

    public BaseItemHolder(Context context) {
        super(context);
    }
}
