package unnamed

/** Whether this 4x4 matrix, stored as 16 floats, is the identity matrix. */
internal val FloatArray.isIdentity: Boolean
    get() {
        for (i in 0 until 4) {
            for (j in 0 until 4) {
                // Row-major index: element (2,3) sits at 2*4+3 = 11. Exact float comparison, so
                // 0.9999999 fails.
                if (this[i * 4 + j] != if (i == j) 1.0f else 0.0f) {
                    return false
                }
            }
        }

        return true
    }
