package com.lordaren.qqmusic.ktv.report_trace

/** A reporter of one traced operation, as the reporter factory makes them. */
typealias TraceReporter = BeaconReporter
