package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

/**
 * Result of a task run for the caller: the value, or the KSException it failed with.
 */
public interface VPNUCallback<T> {

    void onSuccess(T result);

    void onException(KSException exception);
}
