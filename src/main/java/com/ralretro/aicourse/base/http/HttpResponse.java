/*
 * Generic response envelope with a head (req_id, msg, status) and a typed body. The field names
 * match the JSON keys head, body, req_id, msg and status, so Gson, as used in OkHttpClientManager,
 * fills them by name.
 */
package com.ralretro.aicourse.base.http;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable
{
    private Head head;
    /**
     * The response type's own parameter; for Java serialization of the whole response it must be
     * serializable too.
     */
    private T body;

    public T getBody()
    {
        return body;
    }

    public Head getHead()
    {
        return head;
    }

    public void setBody(T body)
    {
        this.body = body;
    }

    public void setHead(Head head)
    {
        this.head = head;
    }

    public static class Head implements Serializable
    {
        private String req_id;
        private String msg;
        /**
         * Defaults to 0 when the key is missing from the parsed JSON.
         */
        private int status;


        public String getMsg()
        {
            return msg;
        }

        public String getReq_id()
        {
            return req_id;
        }

        public int getStatus()
        {
            return status;
        }

        public void setMsg(String msg)
        {
            this.msg = msg;
        }

        public void setReq_id(String req_id)
        {
            this.req_id = req_id;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }
    }
}
