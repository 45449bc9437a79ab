package k.a

import k.a.a.b

internal abstract class p0 : w() {
    @JvmField
    var f: Long = 0

    @JvmField
    var g_3 = false

    // 任务队列
    @JvmField
    var h: b<k0<*>>? = null

    fun l0(task: k0<*>) {
        val queue = h ?: b<k0<*>>().also { this.h = it }
        queue.a[queue.c] = task
        // The mask wraps correctly only while a.size is a power of two. Doubling keeps that true.
        queue.c = (queue.c + 1) and (queue.a.size - 1)
        // An empty queue has b == c, so c reaching b right after an add means the queue is full.
        if (queue.c != queue.b) return // still not full
        // otherwise should resize 否则应该调整大小
        val size = queue.a.size
        val newArray = arrayOfNulls<Any>(size shl 1)
        // copy both parts of the wrapped-around queue into the new array
        n.d.b.c.a.m(queue.a, newArray, 0, queue.b, 0, 10)
        n.d.b.c.a.m(queue.a, newArray, queue.a.size - queue.b, 0, queue.b, 4)
        // 将新的数组赋值给队列的a
        queue.a = newArray
        queue.b = 0
        // Example: 16 slots grow to 32. The old items fill 0..15, with b = 0 and c = 16.
        queue.c = size
    }

    /**
     * True only while at least one unconfined user is counted.
     */
    fun n0(): Boolean = f >= k0(true)

    open fun shutdown() {}

    fun m0(unconfined: Boolean) {
        f += k0(unconfined)
        if (!unconfined) g_3 = true
    }

    fun j0(unconfined: Boolean) {
        f -= k0(unconfined)
        if (f > 0) return
        // Shutdown happens only once f reaches 0 and a non-unconfined user was ever counted.
        if (g_3) shutdown()
    }

    /**
     * Unconfined users count in the high 32 bits (1 shl 32), others count as 1. Example: two
     * shared users and one unconfined user give f = 2 + 4294967296.
     */
    fun k0(unconfined: Boolean): Long = if (unconfined) 1L shl 32 else 1L

    /**
     * Runs at most one queued task. Returns false when there is no queue or it is empty.
     */
    fun o0(): Boolean {
        val queue = h ?: return false
        var task: k0<*>? = null
        if (queue.b != queue.c) {
            // take the first task out of the queue
            val elements = queue.a
            val element = elements[queue.b]
            // Clearing the slot stops the queue from holding on to the task.
            elements[queue.b] = null
            queue.b = (queue.b + 1) and (elements.size - 1)
            task = element as k0<*>
        }
        if (task == null) return false
        task.run()
        return true
    }
}
