/*
 * Single-callback listener that receives an event of type AE when the publisher dispatches it.
 */
package com.ti.et.phoenix.nsdk.events;

import java.util.EventListener;

public interface ApplicationListener<AE extends ApplicationEvent> extends EventListener {

    public void applicationEvent(AE applicationEvent);

}
