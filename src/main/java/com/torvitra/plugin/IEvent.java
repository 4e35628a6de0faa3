/*
 * A callback that receives an integer event code and a text message.
 */
package com.torvitra.plugin;

public interface IEvent {
    void onEvent(int event, String msg);
}
