package unnamed

class ManagedProperty<PROPTYPE>(
  val manager: PropertyManager,
  val initializer: () -> PROPTYPE
) : PropertyDelegate {
  @Volatile
  private var delegate: Lazy<PROPTYPE> = createDelegate()

  operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): PROPTYPE = delegate.value

  // The manager is notified when the value is first computed
  private fun createDelegate(): Lazy<PROPTYPE> = lazy {
    // Registration happens inside lazy, so the manager is told once, at first read, not at
    // construction.
    manager.register(this)
    initializer()
  }
}
