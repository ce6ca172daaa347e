/*
 * Base callback for a request whose reply becomes type T: the constructor reads T from the
 * subclass's generic superclass, canonicalizes it with Gson and keeps it in mType, and subclasses
 * then receive either the error or the converted response.
 */
package com.ralretro.aicourse.base.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class ResultCallback<T> {


    /**
     * 服务器端返回的数据类型
     */
    Type mType;

    public ResultCallback() {
        //通过反射取得服务端返回的数据类型
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * 取得子类声明的泛型参数类型
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends ResultCallback without a type argument has a plain Class as
        // superclass, so T cannot be found and construction fails.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onError(Call call, Exception e);


    public abstract void onResponse(Call call, T response);
}
