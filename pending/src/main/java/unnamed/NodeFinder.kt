package unnamed

fun findNode(nodeKind: TypeSystemContext, selfKindSet: Int, hostKindSet: Int): Any? {
    return findNodeByFlags<Any?>(nodeKind, selfKindSet = selfKindSet, hostKindSet = hostKindSet)
}

// Walks the children below the head and returns the first one whose kind set matches
// [selfKindSet], or null as soon as a node matching [hostKindSet] is met first.
fun <T> findNodeByFlags (nodeKind : TypeSystemContext, selfKindSet : Int, hostKindSet : Int): T? {
    var node: UiModifier.Node?  = nodeKind.head.child ?: return null
    // Returns without walking when aggregateChildKindSet shares no bit with selfKindSet.
    if (node!!.aggregateChildKindSet and selfKindSet == 0) return null
    while (node != null) {
        val kindSet = node!!.kindSet
        // The host check comes first, so a node carrying bits of both sets yields null.
        if (kindSet and hostKindSet != 0) return null
        if (kindSet and selfKindSet != 0) {
            @Suppress("UNCHECKED_CAST")
            return node as T
        }
        node = node.child
    }
    return null
}
