package unnamed

class ManagedProperty<PROPTYPE>(
  val manager: PropertyManager,
  val initializer: () -> PROPTYPE
) : PropertyDelegate {
  @Volatile
  private var delegate: Lazy<PROPTYPE> = createDelegate()

  // The manager is notified when the value is first computed
  private fun createDelegate(): Lazy<PROPTYPE> = lazy {
    // Registration happens inside lazy, so the manager is told once, at first read, not at
    // construction.
    manager.register(this)
    initializer()
  }
}
