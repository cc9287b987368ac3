/*
 * Presents a four-cell code entry in which each cell holds one character. Construction only
 * inflates and attaches the layout, so setupListeners must be called afterwards to link the cells
 * and to swap their backgrounds on focus. getOtpValue reads the cells back as one string, setOtp
 * fills them and reports the result to the optional completion listener, and error repaints every
 * cell and the message below them.
 */
package noice.app.views.otp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import noice.app.R
import unnamed.BackspaceKeyListener
import unnamed.NoiceOtpViewBinding
import unnamed.OtpCompletionListener
import unnamed.OtpTextWatcher

class NoiceOtpView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    private lateinit var binding: NoiceOtpViewBinding
    private lateinit var ctx: Context
    private var completionListener: OtpCompletionListener? = null
    /**
     * Null restores the normal cell background and hides the message, and any other value paints
     * all four cells red-bordered and shows the text. A cell that later loses focus is reset to
     * the plain background by FocusBackgroundListener, so the error look does not outlast focus
     * changes.
     */
    var error: String? = null
        set(value) {
            if (value == null) {
                binding.editText1.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item)
                binding.editText2.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item)
                binding.editText3.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item)
                binding.editText4.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item)
                binding.errorText.text = ""
                binding.errorText.visibility = View.GONE
            } else {
                binding.editText1.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item_error)
                binding.editText2.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item_error)
                binding.editText3.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item_error)
                binding.editText4.background = ContextCompat.getDrawable(ctx, R.drawable.bg_otp_item_error)
                binding.errorText.text = value
                binding.errorText.visibility = View.VISIBLE
            }
            field = value
        }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        this.ctx = context
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

        // Inflated without attaching so that the root is added exactly once, by addView below.
        binding = NoiceOtpViewBinding.inflate(LayoutInflater.from(ctx), this, false)
        addView(binding.root)
    }

    /**
     * Not called from init, so until it runs the cells have no watchers, key listeners or focus
     * backgrounds. Forward links end at editText4 with null, and backward links start at editText1
     * with null.
     */
    fun setupListeners() {
        // Auto focus next
        binding.editText1.addTextChangedListener(OtpTextWatcher(binding.editText1, binding.editText2))
        binding.editText2.addTextChangedListener(OtpTextWatcher(binding.editText2, binding.editText3))
        binding.editText3.addTextChangedListener(OtpTextWatcher(binding.editText3, binding.editText4))
        binding.editText4.addTextChangedListener(OtpTextWatcher(binding.editText4, null))

        binding.editText1.setOnKeyListener(BackspaceKeyListener(binding.editText1, null))
        binding.editText2.setOnKeyListener(BackspaceKeyListener(binding.editText2, binding.editText1))
        binding.editText3.setOnKeyListener(BackspaceKeyListener(binding.editText3, binding.editText2))
        binding.editText4.setOnKeyListener(BackspaceKeyListener(binding.editText4, binding.editText3))

        binding.editText1.onFocusChangeListener = FocusBackgroundListener()
        binding.editText2.onFocusChangeListener = FocusBackgroundListener()
        binding.editText3.onFocusChangeListener = FocusBackgroundListener()
        binding.editText4.onFocusChangeListener = FocusBackgroundListener()
    }

    /**
     * All or nothing: a partly filled code yields an empty string, never a shorter one.
     */
    fun getOtpValue(): String {
        return if (binding.editText1.text.toString().isNotEmpty() &&
            binding.editText2.text.toString().isNotEmpty() &&
            binding.editText3.text.toString().isNotEmpty() &&
            binding.editText4.text.toString().isNotEmpty()
        ) {
            "${binding.editText1.text}${binding.editText2.text}${binding.editText3.text}${binding.editText4.text}"
        } else {
            ""
        }
    }

    fun setOtp(value: String) {
        // Splitting on the empty string adds empty pieces at both ends, so "1234" becomes ["",
        // "1", "2", "3", "4", ""] and the filter leaves one entry per character. A non-empty value
        // shorter than four characters makes the indexing below throw, and characters past the
        // fourth are ignored.
        val otpArray = if (value.isEmpty()) listOf("", "", "", "") else value.split("").filter { it.isNotEmpty() }
        binding.editText1.setText(otpArray[0])
        binding.editText2.setText(otpArray[1])
        binding.editText3.setText(otpArray[2])
        binding.editText4.setText(otpArray[3])
        // Fires even when value was empty, and then the listener receives the joined empty cells.
        completionListener?.onOtpComplete("${binding.editText1.text}${binding.editText2.text}${binding.editText3.text}${binding.editText4.text}")
    }

    fun setOtpCompletionListener(listener: OtpCompletionListener?) {
        completionListener = listener
    }

    /**
     * Nested rather than inner, so it reaches resources through the focused view's own context.
     */
    class FocusBackgroundListener: OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (v != null && v.context != null) {
                v.background = if (hasFocus) {
                    ContextCompat.getDrawable(
                        v.context,
                        R.drawable.bg_otp_item_white_border
                    )
                } else {
                    ContextCompat.getDrawable(
                        v.context,
                        R.drawable.bg_otp_item
                    )
                }
            }
        }

    }
}
