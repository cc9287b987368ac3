package unnamed

import androidx.databinding.BaseObservable
import noice.app.BR

/**
 * Each id passed to observable must equal the binding id generated for that property.
 */
class UserProfile(
    userProfilePic: String? = null,
    userName: String? = null,
    description: String? = null,
    items: ArrayList<UserItem> = arrayListOf()
) : BaseObservable() {

    // the first argument is the binding id of the property
    var userProfilePic: String? by bindable(59, userProfilePic)

    //user name
    var userName: String? by bindable(58, userName)

    var description: String? by bindable(15, description)

    var items: ArrayList<UserItem> by bindable(BR.items, items)
}
