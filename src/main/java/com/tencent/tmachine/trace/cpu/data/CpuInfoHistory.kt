/*
 * Holds CPU samples in a thread-safe, unbounded, non-blocking FIFO queue.
 */
package com.tencent.tmachine.trace.cpu.data

import java.util.concurrent.ConcurrentLinkedQueue

class CpuInfoHistory {
    val samples = ConcurrentLinkedQueue<CpuInfo>()
}
