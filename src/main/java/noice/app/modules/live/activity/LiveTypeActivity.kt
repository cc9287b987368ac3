/*
 * Screen where the user toggles whether a live room is private and ticketed. The launcher builds
 * the intent with createIntent, the initial flags are copied into fields, and the switch listeners
 * keep those fields current. Leaving the screen sends the flags back as the activity result.
 */
package noice.app.modules.live.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import noice.app.R
import unnamed.LiveTypeBinding

class LiveTypeActivity: AppCompatActivity() {

  companion object {
    /**
     * These extra keys are the same ones read in readIntentExtras and written into the result in
     * onBackPressed.
     */
    fun createIntent(ctx: Context, isPrivate: Boolean, isTicketed: Boolean): Intent {
      val intent = Intent(ctx, LiveTypeActivity::class.java)
      intent.putExtra("isPrivate", isPrivate)
      intent.putExtra("isTicketed", isTicketed)
      return intent
    }
  }

  private lateinit var binding: LiveTypeBinding

  private var isPrivate = false
  private var isTicketed = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = LiveTypeBinding.inflate(layoutInflater)
    setContentView(binding.root)
    readIntentExtras()
    setupViews()
  }

  private fun readIntentExtras() {
    isPrivate = intent.getBooleanExtra("isPrivate", false)
    isTicketed = intent.getBooleanExtra("isTicketed", false)
  }

  private fun setupViews() {
    binding.apply {
      toolbar.setToolbarTitle(getString(R.string.vip_room))
      // The switches are set before their listeners are attached, so the initial values do not go
      // through the change callbacks.
      privateSwitch.isChecked = isPrivate
      ticketedSwitch.isChecked = isTicketed

      privateSwitch.setOnCheckedChangeListener(::onPrivateChanged)
      ticketedSwitch.setOnCheckedChangeListener(::onTicketedChanged)
      toolbar.setBackClick(::onBackClicked)
    }
  }

  private fun onPrivateChanged(button: CompoundButton, checked: Boolean) {
    isPrivate = checked
  }


  private fun onTicketedChanged(button: CompoundButton, checked: Boolean) {
    isTicketed = checked
  }

  private fun onBackClicked() {
    onBackPressed()
  }

  /**
   * Each way out, the toolbar back button or system back, returns RESULT_OK with the current
   * flags, so the caller always receives the latest choice.
   */
  override fun onBackPressed() {
    val data = Intent()
    data.putExtra("isPrivate", isPrivate)
    data.putExtra("isTicketed", isTicketed)
    setResult(Activity.RESULT_OK, data)
    finish()
  }
}
