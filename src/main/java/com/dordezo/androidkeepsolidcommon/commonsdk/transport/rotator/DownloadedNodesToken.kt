package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import app.rotator.RotatorNode
import i.f.e.w.a

class DownloadedNodesToken: a<List<RotatorNode>>()
