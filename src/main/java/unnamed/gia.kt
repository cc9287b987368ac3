package unnamed

/** The event-bus subscriber annotation (greenrobot Subscribe). */
typealias gia = org.greenrobot.eventbus.Subscribe
