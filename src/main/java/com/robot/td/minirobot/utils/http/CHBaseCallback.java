/*
 * Abstract callback with a failure path that gets an IOException and a success path that gets a
 * JSON result string.
 */
package com.robot.td.minirobot.utils.http;

import java.io.IOException;

public abstract class CHBaseCallback {

    public abstract void onFailure(IOException e);

    public abstract void onSuccess(String jsonResultStr);
}
