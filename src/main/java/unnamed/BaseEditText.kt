package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The app's edit text base (AppCompat's, with the default edit-text style). */
open class BaseEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
