package unnamed

/**
 * The injecting base of the genre editor (the DI tool's generated superclass): the app's
 * BaseActivity.
 */
abstract class EditGenreBaseActivity : BaseActivity()
