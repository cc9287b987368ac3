package unnamed

/**
 * The injecting base of the update prompt (the DI tool's generated superclass): the app's
 * BaseActivity.
 */
abstract class ForceUpdateBaseActivity : BaseActivity()
