package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.Glide
import noice.app.modules.podcast.model.MentionUser

/**
 * The live chat's text box: opens with the draft (text, its mentions, at most charsLimit chars)
 * and hands the trimmed text to onSubmit when sent; blank text is not sent.
 */
class TextInputDialog : BaseDialogFragment() {
    private var userImage: String? = null
    private var text: String = ""
    private var mentions: HashMap<String, MentionUser> = hashMapOf()
    private var mentionable: List<*>? = null
    private var charsLimit: Int = 360
    private var onSubmit: ((String) -> Unit)? = null
    private var binding: DialogTextInputBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogTextInputBinding.inflate(inflater, container, false)
        binding = b
        b.inputText.filters = arrayOf(InputFilter.LengthFilter(charsLimit))
        b.inputText.setText(text)
        b.inputText.setSelection(b.inputText.text.length)
        if (!userImage.isNullOrEmpty()) Glide.with(this).load(userImage).circleCrop().into(b.userImage)
        b.sendButton.setOnClickListener {
            val input = b.inputText.text.toString().trim()
            if (input.isEmpty()) return@setOnClickListener
            onSubmit?.invoke(input)
            dismissAllowingStateLoss()
        }
        return b.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        binding?.inputText?.requestFocus()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            userImage: String?,
            text: String,
            mentions: HashMap<String, MentionUser>,
            mentionable: List<*>?,
            charsLimit: Int,
            onSubmit: (String) -> Unit,
        ): TextInputDialog = TextInputDialog().also {
            it.userImage = userImage
            it.text = text
            it.mentions = mentions
            it.mentionable = mentionable
            it.charsLimit = charsLimit
            it.onSubmit = onSubmit
        }
    }
}
