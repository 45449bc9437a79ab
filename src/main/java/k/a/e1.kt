package k.a

internal abstract class e1<out J : b1>(
    job: J
) : s_2(), m0, w0 {
    @JvmField
    val i: J = job

    override fun l() {
        val owner = i as f1
        while (true) { // lock-free loop
            // Lock-free loop: if the compareAndSet fails, the state is read again.
            val state = owner.t()
            if (state !is e1<*>) {
                // the state still keeps a node list
                if (state is w0 && state.d() != null) k()
                return
            }
            if (state !== this) return // removed already
            // replace this single node with the empty state
            if (f1.f_3.compareAndSet(owner, state, g1.c)) return
        }
    }

    override fun a(): Boolean = true

    override fun d(): j1? = null
}
