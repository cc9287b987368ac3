/*
 * Declares one callback that receives a PushTokenInfo value.
 */
package unnamed

interface TextLayoutListener{

    fun onTokenInfo(info: PushTokenInfo)

}
