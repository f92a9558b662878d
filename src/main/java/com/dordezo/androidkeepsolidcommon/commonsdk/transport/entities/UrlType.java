package com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities;

/**
 * The kinds of server URL the rotator keeps; UNRESOLVED is a URL of none of them.
 */
public enum UrlType {
    UNRESOLVED,
    API_VPNU,
    API_SIMPLEX,
    AUTH_SIMPLEX
}
