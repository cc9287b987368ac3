package unnamed

import androidx.fragment.app.DialogFragment

/** The dialog a live sheet has open (tooltips and similar), dismissed with the sheet. */
typealias ActiveDialogFragment = DialogFragment
