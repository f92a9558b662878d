package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

/**
 * Turns a stored key or value into its stored form and back. The same input must always give the
 * same output, since stored keys are looked up by it.
 */
public interface EncryptionManager {

    String encrypt(String plain);

    String decrypt(String encrypted);
}
