/*
 * Returns an OkHttp response body as text only when it looks readable. interceptResponse first
 * rejects encoded bodies via bodyEncoded, then buffers the whole body, picks the charset, and asks
 * isPlaintext about the buffered bytes. Any failed check gives null. The text is read from a copy
 * of the buffer, so the body's bytes stay buffered for later readers.
 */
package com.ralretro.aicourse.base.http;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpResponseHelper
{
    /**
     * A missing header or "identity" counts as not encoded; for example "gzip" returns true, and
     * interceptResponse then gives null.
     */
    public static boolean bodyEncoded(Headers headers)
    {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    public static String interceptResponse(Response response)throws Exception
    {
            ResponseBody responseBody = response.body();
            // Read before buffering; an unknown length is -1, which still passes the nonzero check
            // below.
            long contentLength = responseBody.contentLength();

            if (!HttpResponseHelper.bodyEncoded(response.headers()))
            {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer,
                // up to end of stream.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null)
                {

                    try
                    {
                        // Uses the charset named in Content-Type, else UTF-8; a named charset the
                        // runtime can't load makes the method return null.
                        charset = contentType.charset(charset);
                    }
                    catch (UnsupportedCharsetException e)
                    {
                        return null;
                    }
                }


                if (!HttpResponseHelper.isPlaintext(buffer))
                {
                    return null;
                }

                // Only a declared length of exactly 0 is skipped; a known or unknown (-1) length
                // is read.
                if (contentLength != 0)
                {
                    // Reading a clone leaves the original buffer full, so later reads of the body
                    // still see every byte.
                    return buffer.clone().readString(charset) ;

                }
            }

            return null;
    }

    /**
     * Copies at most the first 64 bytes and checks up to 16 code points; a control character that
     * isn't whitespace means not text. For example, "{\"a\":1}\n" passes because \n is whitespace,
     * while a 0x00 byte fails. An empty buffer returns true.
     */
    public static boolean isPlaintext(Buffer buffer)
    {
        try
        {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++)
            {
                if (prefix.exhausted())
                {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))
                {
                    return false;
                }
            }

            return true;
        }
        catch (EOFException e)
        {
            return false;
        }
    }
}
