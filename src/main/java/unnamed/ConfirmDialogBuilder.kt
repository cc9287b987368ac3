package unnamed

/** The confirm dialog a built ConfirmDialog.Builder shows. */
typealias ConfirmDialogBuilder = ConfirmDialog
