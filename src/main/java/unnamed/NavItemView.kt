package unnamed

/** One item view of a bottom navigation bar. */
typealias NavItemView = com.google.android.material.navigation.NavigationBarItemView
