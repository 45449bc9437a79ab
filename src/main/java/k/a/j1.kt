package k.a

import k.a.a.h
import k.a.a.j

internal class j1 : h(), w0 {
    override fun a(): Boolean = true

    override fun d(): j1 = this

    /**
     * m is used only when d0.a_4 is set.
     */
    override fun toString(): String =
        if (d0.a_4) m("Active") else super.toString()

    /**
     * Builds a string such as "List{Active}[node1, node2]". Only e1 nodes are listed.
     */
    fun m(state: String): String {
        val sb = StringBuilder()
        sb.append("List{")
        sb.append(state)
        sb.append("}[")
        var first = true
        // walk the nodes until we are back at this list head
        var node = g() as j
        // The list is circular with this as its head, so the loop ends after one lap.
        while (node != this) {
            if (node is e1<*>) {
                if (first) first = false else sb.append(", ")
                sb.append(node)
            }
            node = node.h()
        }
        sb.append("]")
        return sb.toString()
    }
}
