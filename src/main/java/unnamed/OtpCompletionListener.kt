package unnamed

/**
 * Told by the OTP input when all of its digits are filled in.
 */
interface OtpCompletionListener {
    fun onOtpComplete(otp: String?)
}
