package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the update prompt: a plain AppCompatActivity, so the prompt opens on top of the
 * splash before any session or login state exists.
 */
abstract class ForceUpdateBaseActivity : AppCompatActivity()
