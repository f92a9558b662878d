/*
 * Gson type token for the downloaded node list that UrlRotator decrypts.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import app.rotator.RotatorNode
import com.google.gson.reflect.TypeToken

class DownloadedNodesToken: TypeToken<List<RotatorNode>>()
