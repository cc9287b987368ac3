/*
 * Holds four shared result codes, each an integer wrapped as an IntResultCode by createCode, which
 * also builds any other code.
 */
package unnamed

object ResultCodes {
    @JvmField
    val DEFAULT: ResultCode = createCode(1000)
    @JvmField
    val NEXT: ResultCode = createCode(1007)
    @JvmField
    val LAST: ResultCode = createCode(1008)
    @JvmField
    val ALT: ResultCode = createCode(1002)

    /**
     * @param code 结果码
     * @return 返回ResultCode对象
     */
    @JvmStatic
    fun createCode(code: Int): ResultCode {
        return IntResultCode(code)
    }
}
