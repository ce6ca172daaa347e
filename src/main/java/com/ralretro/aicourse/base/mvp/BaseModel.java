/*
 * Base model that stores the presenter callback and keeps a list of OkHttp calls, kept through
 * addCall and removeCall; getCallback casts the stored callback to C.
 */
package com.ralretro.aicourse.base.mvp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class BaseModel <C extends IBaseCallback> implements IBaseModel<C> {
    public IBaseCallback callback;
    public final String simpleName = BaseModel.this.getClass().getSimpleName();

    public final List calls = new ArrayList<>();

    @Override
    public void setCallback(IBaseCallback callback) {
        this.callback = callback;
    }

    public void addCall(Call call){
        calls.add(call);
    }

    public C getCallback(){
        return (C) callback;
    }

    public void removeCall(Call call){
        calls.remove(call);
    }

}
